package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Condition of the online order page request; an empty status lists every order.
 */
public class ShopOrderListCondition {
    @SerializedName("orderStatus")
    private String orderStatus;

    public ShopOrderListCondition() {
    }

    public ShopOrderListCondition(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }
}
