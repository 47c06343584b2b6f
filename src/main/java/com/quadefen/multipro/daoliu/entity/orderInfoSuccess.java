/*
 * Holds an order number and an int payment-type code, read and written through plain getters and
 * setters with no checks.
 */
package com.quadefen.multipro.daoliu.entity;

public class orderInfoSuccess {
    private int payType;//支付方式标识
    private String orderNo;//	订单编号

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
