package com.quadefen.multipro.data.entity;

/**
 * Alipay order string to hand to the SDK.
 */
public class AliPayInfo {
    private String backSign;

    public String getBackSign() {
        return backSign;
    }
}
