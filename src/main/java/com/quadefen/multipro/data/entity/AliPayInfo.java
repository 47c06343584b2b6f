package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The signed order string handed to the Alipay SDK.
 */
public class AliPayInfo {
    @SerializedName("backSign")
    private String backSign;

    public String getBackSign() {
        return backSign;
    }
}
