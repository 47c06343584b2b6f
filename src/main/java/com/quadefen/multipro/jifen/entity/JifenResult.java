package com.quadefen.multipro.jifen.entity;

/**
 * Result of a placed points order. The fee and point amounts are whole-number longs.
 */
public class JifenResult {

    public long createTime;//	订单创建时间
    public long distributionFee;//	配送费
    public long integralNum;//	实付积分费用
    public long payableFee;//	应付费用
    public String orderNo;//	订单号
    public String payType;//    支付方式

    public String deliveryCode;//取货码
}
