/*
 * Holds the JSON result of creating an order: orderId, orderNo and payPrice, all kept as text. The
 * class is Serializable, so the whole result can be stored or passed on as one object with Java
 * serialization.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopOrderCreateInfo implements Serializable {

    @SerializedName("orderId")
    private String orderId;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("payPrice")
    private String payPrice;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }
}
