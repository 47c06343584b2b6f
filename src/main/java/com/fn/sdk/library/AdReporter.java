package com.fn.sdk.library;

/**
 * Carries a channel's outcome to the request's listener: a failure (fatal ones as errors) or the
 * go-ahead to show and report a loaded ad.
 */
public class AdReporter {
    private final ChannelStateListener listener;

    public AdReporter(ChannelStateListener listener) {
        this.listener = listener;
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

    /** A channel has an ad; true lets it show. */
    public boolean isAllowed(String channelType, String positionId, String requestType, String adId) {
        return listener != null;
    }

    public boolean reportSuccess(String channelId, String channelName, String appId, String adId) {
        return isAllowed(channelId, channelName, appId, adId);
    }
}
