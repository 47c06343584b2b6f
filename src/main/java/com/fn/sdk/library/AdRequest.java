/*
 * One channel attempt within a strategy: which channel, its credentials and ids, the order it
 * belongs to, and its timeout. The user id and extra data are the only fields that can change
 * after construction.
 */
package com.fn.sdk.library;

/**
 * One channel request of a strategy: which channel, its app and ad ids, the order it belongs to
 * and how long it may take.
 */
public class AdRequest {
    /**
     * Used with the channel type to build readable error messages.
     */
    private final String channelName;
    private final String channelType;
    private final String requestType;
    private final String secretKey;
    private final String appId;
    private final String adId;
    private final String orderId;
    /**
     * The time allowed for this request. Its unit depends on the channel adapter that reads it.
     */
    private final long timeout;
    /**
     * Not passed to the constructor; it is filled in later by a setter.
     */
    private String userId;
    private String extraData;

    public AdRequest(String channelName, String channelType, String requestType, String secretKey,
                     String appId, String adId, String orderId, long timeout) {
        this.channelName = channelName;
        this.channelType = channelType;
        this.requestType = requestType;
        this.secretKey = secretKey;
        this.appId = appId;
        this.adId = adId;
        this.orderId = orderId;
        this.timeout = timeout;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    /** The channel id is the channel's type identifier. */
    public String getChannelId() {
        return channelType;
    }

    public String getRequestType() {
        return requestType;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdId() {
        return adId;
    }

    public String getOrderId() {
        return orderId;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
