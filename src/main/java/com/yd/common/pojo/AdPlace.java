package com.yd.common.pojo;

/**
 * One ad slot of an advertiser in the media config.
 */
public class AdPlace {
    public int style;
    public String advertiserId;
    public String adPlaceId;
    public String placeId;
    public String appId;
    public String apiKey;
    public String appKey;
    public int type;
    public String ext1;

    public AdPlace() {
    }

    public AdPlace(String appId, String placeId) {
        this.appId = appId;
        this.placeId = placeId;
    }
}
