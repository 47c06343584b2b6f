package com.fn.sdk.library;

/**
 * Told when a channel request ends without an ad: onError for errors, onFailed for refusals.
 */
public interface ChannelStateListener {
    void onError(int code, String msg);

    void onFailed(int code, String msg);
}
