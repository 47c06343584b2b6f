/*
 * Payment details for a browser-based checkout: redirect addresses and the order number.
 */
package com.quadefen.multipro.shop.entity;

public class H5PayInfo {
    public String h5PaySkipUrl;//汇付宝H5支付跳转地址
    public String h5Url;//汇付宝跳转url
    public String orderNo;//订单号
}
