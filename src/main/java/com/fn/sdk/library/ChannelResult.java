package com.fn.sdk.library;

/**
 * A channel's result code and message, for the log.
 */
public class ChannelResult {
    public final int code;
    public final String message;

    public ChannelResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "code:" + code + ", message:" + message;
    }
}
