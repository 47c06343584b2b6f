package com.quadefen.multipro.data.entity;

/**
 * A submitted points-exchange order; payType "5" needs no payment.
 */
public class ExchangeSubmitOrderInfo {
    private String orderNo;
    private String payType;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayType() {
        return payType;
    }
}
