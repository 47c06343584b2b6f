package com.quadefen.multipro.data.entity;

/**
 * WeChat Pay app id and merchant id.
 */
public class WxInfo {
    private String appId;
    private String mchId;

    public String getAppId() {
        return appId;
    }

    public String getMchId() {
        return mchId;
    }
}
