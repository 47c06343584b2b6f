/*
 * Holds an order number, a store image string and the products bought in that order.
 */
package com.quadefen.multipro.order.entity;

import java.util.ArrayList;

public class OrderEvaData {
    public String orderNo;
    public String storeImg;
    public ArrayList<OrderGoodBean> productInfoList;//购买的商品列表
}
