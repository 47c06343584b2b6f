/*
 * Holds the one order-status value that filters an order list; the constructor sets it and the
 * setter can replace it, with no check on the value.
 */
package com.quadefen.multipro.data.entity;

/**
 * Filter of the online order list.
 */
public class ShopOrderListCondition {
    private String orderStatus;

    public ShopOrderListCondition(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
