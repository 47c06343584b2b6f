/*
 * Outcome of placing an order: result code, message, new order number and updated cart count.
 */
package com.quadefen.multipro.shop.entity;

public class OrderSubmitResult {
    public int code;
    public String msg;
    public String orderNo;//订单id
    public int shopCartNum;//购物车数量
}
