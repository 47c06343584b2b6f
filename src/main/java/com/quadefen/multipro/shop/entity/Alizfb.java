/*
 * Payment payload to sign, with its order number and order timestamp.
 */
package com.quadefen.multipro.shop.entity;

public class Alizfb {
    public String backSign;//返回需要签名的数据
    public String orderNo;//订单号
    public String timeStart;//下单时间戳
}
