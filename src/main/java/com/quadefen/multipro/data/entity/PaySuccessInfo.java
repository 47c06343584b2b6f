/*
 * Holds the figures for a completed payment as Gson reads them from JSON: the order number, pay
 * type, creation time, and the amounts split across coupon, wallet, integral and total. Every
 * amount is a String, so any sum or comparison needs parsing first.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class PaySuccessInfo {
    /**
     * couponFee, walletFee, integralNumPay and totalFee are each stored as received. Nothing here
     * checks that the parts add up to the total.
     */
    @SerializedName("couponFee")
    private String couponFee;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("integralNumPay")
    private String integralNumPay;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("payType")
    private String payType;
    @SerializedName("totalFee")
    private String totalFee;
    @SerializedName("walletFee")
    private String walletFee;

    public String getCouponFee() {
        return this.couponFee;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getIntegralNumPay() {
        return this.integralNumPay;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getTotalFee() {
        return this.totalFee;
    }

    public String getWalletFee() {
        return this.walletFee;
    }

    public void setCouponFee(String couponFee) {
        this.couponFee = couponFee;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIntegralNumPay(String integralNumPay) {
        this.integralNumPay = integralNumPay;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setWalletFee(String walletFee) {
        this.walletFee = walletFee;
    }
}
