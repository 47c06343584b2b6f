package com.yd.s2s.sdk.error;

/**
 * Error of the S2S video views: a code and a message.
 */
public class AdErrorInfo2 {
    private final int code;
    private final String message;

    public AdErrorInfo2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
