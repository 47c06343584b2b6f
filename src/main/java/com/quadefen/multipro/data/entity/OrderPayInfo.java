/*
 * Wraps the payment data returned for an order. The JSON keys zfbPayInfoDTO and weChatPayInfoDTO
 * map to the differently named fields aliPayInfo and wxPayInfo, so renaming a field keeps the JSON
 * mapping while changing an annotation breaks it.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class OrderPayInfo {
    @SerializedName("zfbPayInfoDTO")
    private AliPayInfo aliPayInfo;
    @SerializedName("weChatPayInfoDTO")
    private WxPayInfo wxPayInfo;

    public AliPayInfo getAliPayInfo() {
        return this.aliPayInfo;
    }

    public WxPayInfo getWxPayInfo() {
        return this.wxPayInfo;
    }

    public void setAliPayInfo(AliPayInfo aliPayInfo) {
        this.aliPayInfo = aliPayInfo;
    }

    public void setWxPayInfo(WxPayInfo wxPayInfo) {
        this.wxPayInfo = wxPayInfo;
    }
}
