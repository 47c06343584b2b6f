package com.quadefen.multipro.shop.entity;

/**
 * Payment result for one order, with total and wallet amounts.
 */
public class OrderPaySuccess {
    public String orderNo;//订单id
    public String payType;//支付方式，还款-JK
    public double totalFee;//总价
    public double walletFee;//余额
    public long createTime;//创建时间
}
