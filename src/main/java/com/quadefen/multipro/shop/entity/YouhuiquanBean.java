package com.quadefen.multipro.shop.entity;

/**
 * 优惠券
 */
public class YouhuiquanBean {
    /**
     * A coupon offered for claiming. remainderNum counts what is left to claim, and storeNum
     * counts the total stock.
     */
    public String couponId;//优惠券id
    public String couponTip;//券的提示语
    public double limitValue;//使用门槛
    public double faceValue;//优惠券面值
    public long endTime;//有效期结束时间
    public long startTime;//有效期开始时间
    public int remainderNum; //剩余可领取数量
    public int storeNum; //库存总数
    public String couponName;//优惠券名称--使用范围
    public int couponType;//优惠券类型
    public String couponDetailId;//优惠券详情id
    public int status;//状态
    public int applicableType;
}
