/*
 * Carries six text values for the exchange page: the pickup method, delivery fee, tip, coupon
 * amount, account balance and a distribution id, read through getters only. Fees and the balance
 * are text rather than numbers, so any arithmetic needs a parse first.
 */
package com.quadefen.multipro.data.entity;

/**
 * The points-exchange order page: delivery, fees and wallet.
 */
public class ExchangeInfo {
    private String pickUpGoodsMethod;
    private String sendGoodsFee;
    private String tip;
    private String couponFee;
    private String accountSurplus;
    private String distributeId;

    public String getPickUpGoodsMethod() {
        return pickUpGoodsMethod;
    }

    public String getSendGoodsFee() {
        return sendGoodsFee;
    }

    public String getTip() {
        return tip;
    }

    public String getCouponFee() {
        return couponFee;
    }

    public String getAccountSurplus() {
        return accountSurplus;
    }

    public String getDistributeId() {
        return distributeId;
    }
}
