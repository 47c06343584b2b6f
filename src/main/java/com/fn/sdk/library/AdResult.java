/*
 * Carries the outcome of an ad event. It holds either the request data that produced the event, or
 * an ad id with a numeric code and a message. The fields are public and are also exposed through
 * plain getters and setters.
 */
package com.fn.sdk.library;

public class AdResult {
    public AdRequest adInfo;

    public int code;
    public String message;
    public String adId;

    /**
     * Used for event reports where only the request is known. code, message and adId keep their
     * defaults of 0 and null.
     */
    public AdResult(AdRequest adData) {
        this.adInfo = adData;
    }

    /**
     * Used for error reports; adInfo stays null here.
     */
    public AdResult(String adId, int code, String message) {
        this.adId = adId;
        this.code = code;
        this.message = message;
    }

    public AdRequest getAdInfo() {
        return adInfo;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setAdInfo(AdRequest adInfo) {
        this.adInfo = adInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getMessage() {
        return message;
    }

    public String getAdId() {
        return adId;
    }
}
