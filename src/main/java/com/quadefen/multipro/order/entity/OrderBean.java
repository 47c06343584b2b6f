package com.quadefen.multipro.order.entity;

public class OrderBean {
    /**
     * Starts as an empty string rather than null.
     */
    public String shape = "";//商品所有形态标识
    public String userId;//用户id
    public String productCoverImgs;
    public String deliveryCode;//配送方式
    public String storeId;//门店id
    public String merPhone;//商家联系方式
    public String dbName;

    public String orderId;//订单id
    public String orderNo;//订单号
    public long createTime;//下单时间
    public int orderConductStatus;//订单状态
    /**
     * Boxed type, so it may be null, unlike orderConductStatus.
     */
    public Integer orderStatusDeliveryType;//订单待发货待收货状态
    public int merId;//商家包名id
    public String merNo;//商家编号
    public int productCount;//购买商品数量
    public double totalFee;//总价
    public int orderType;//订单类型
    public int expressType;//物流配送方式
    public String expressNo;//物流信息
}
