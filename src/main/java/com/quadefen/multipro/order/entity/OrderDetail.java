package com.quadefen.multipro.order.entity;

import java.util.ArrayList;

public class OrderDetail {

    /**
     * Starts as an empty string, while every other reference field starts null.
     */
    public String shape = "";

    public String orderId;//订单id
    public String orderNo;//订单号
    /**
     * Boxed type, so a missing value reads as null, not 0.
     */
    public Integer orderStatusDeliveryType;//订单待发货待收货状态
    /**
     * Numeric, while deliveryCode holds the delivery mode as text; both are kept as received.
     */
    public int deliveryType;//配送方式
    public int expressType;//物流配送方式
    public double walletFee;//钱包费用
    public double couponFee;//优惠券费用
    public String couponName;//优惠券名称
    public int couponType;//优惠券类型
    public double distributionFee;//配送费用
    public String expressNo;//物流信息
    public String productName;//商品名称
    public double productTotalFee;
    public double productDiscountFee;
    public double totalFee;//实付费用
    public int orderConductStatus;//订单状态
    public int orderType;//订单类型
    public long payTime;//支付时间
    public long createTime;//下单时间
    public long tgSuccessTime;//拼团成功时间
    public long receivedGoodsTime;//确认收货时间
    public long refundTime;//退款时间
    public long systemTime;//系统时间
    public long endTime;
    public String receiverUserName;//收货人名称
    public String recerverPhone;//收货人电话
    public String receiverAddress;//收货人地址
    public String merPhone;//商家联系方式
    public int integralNumPay;//积分抵扣多少
    public double faceValue;
    public double limitValue;
    public String deliveryCode;//配送方式
    public String payTransNo;//支付订单号
    public String refundType;//退款类型
    public String orderMemo;//用户备注
    public String longitude;
    public String latitude;
    /**
     * Null until assigned, so check it before iterating.
     */
    public ArrayList<OrderGoodBean> productInfoList;//购买的商品列表

    public String refundExplain;//退款说明
    public String cancelType;

}
