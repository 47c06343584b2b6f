package com.fn.sdk.library;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Carries a channel's outcome to the request's listener: a failure (fatal ones as errors) or the
 * go-ahead to show and report a loaded ad.
 */
public class AdReporter {
    private final ChannelStateListener listener;
    /** Shared by the reporters of one request: set once one of its channels may show. */
    private final AtomicBoolean shown;

    public AdReporter(ChannelStateListener listener, AtomicBoolean shown) {
        this.listener = listener;
        this.shown = shown;
    }

    public void report(String channelType, String positionId, String requestType, String adId, int code, String msg, boolean fatal) {
        if (listener == null) return;
        if (fatal) {
            listener.onError(code, msg);
        } else {
            listener.onFailed(code, msg);
        }
    }

    public void reportFailure(String channelId, String channelName, String appId, String adId, int code, String msg, boolean fatal) {
        report(channelId, channelName, appId, adId, code, msg, fatal);
    }

    /** The request has been sent to the channel. */
    public boolean isRequestAllowed(String channelType, String positionId, String requestType, String adId) {
        return true;
    }

    /** A channel has an ad; true lets it show, for the first channel of the request only. */
    public boolean isAllowed(String channelType, String positionId, String requestType, String adId) {
        return listener != null && shown.compareAndSet(false, true);
    }

    public boolean reportSuccess(String channelId, String channelName, String appId, String adId) {
        return isAllowed(channelId, channelName, appId, adId);
    }
}
