/*
 * Holds four values returned for a payment request: backNonceStr, backPrepayId, backSign and
 * timeStart. Gson reads each one as text from its annotated key.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class WxPayInfo {
    /**
     * All four values are kept exactly as received, since nothing here builds, changes or verifies
     * backSign. Callers must pass them on unaltered.
     */
    @SerializedName("backNonceStr")
    private String backNonceStr;
    @SerializedName("backPrepayId")
    private String backPrepayId;
    @SerializedName("backSign")
    private String backSign;
    @SerializedName("timeStart")
    private String timeStart;

    public String getBackNonceStr() {
        return backNonceStr;
    }

    public String getBackPrepayId() {
        return backPrepayId;
    }

    public String getBackSign() {
        return backSign;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setBackNonceStr(String backNonceStr) {
        this.backNonceStr = backNonceStr;
    }

    public void setBackPrepayId(String backPrepayId) {
        this.backPrepayId = backPrepayId;
    }

    public void setBackSign(String backSign) {
        this.backSign = backSign;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }
}
