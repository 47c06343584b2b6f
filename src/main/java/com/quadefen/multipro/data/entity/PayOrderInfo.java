/*
 * Carries four String values that Gson reads from a payment response: aliPayType, wxPayType,
 * endTime and systemTime, each passed through its getter and setter unchanged.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class PayOrderInfo {
    @SerializedName("aliPayType")
    private String aliPayType;
    @SerializedName("endTime")
    private String endTime;
    /**
     * systemTime and endTime are separate text values. Comparing them, for example to work out the
     * time remaining, needs parsing by the caller, and nothing here checks their format.
     */
    @SerializedName("systemTime")
    private String systemTime;
    @SerializedName("wxPayType")
    private String wxPayType;

    public String getAliPayType() {
        return this.aliPayType;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getSystemTime() {
        return this.systemTime;
    }

    public String getWxPayType() {
        return this.wxPayType;
    }

    public void setAliPayType(String aliPayType) {
        this.aliPayType = aliPayType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }

    public void setWxPayType(String wxPayType) {
        this.wxPayType = wxPayType;
    }
}
