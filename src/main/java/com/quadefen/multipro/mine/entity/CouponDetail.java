package com.quadefen.multipro.mine.entity;

import com.quadefen.multipro.shop.entity.ShopAddress;

import java.util.ArrayList;

/**
 * 可用优惠券列表（打开app首页弹出窗时调用）
 */

public class CouponDetail {

    /**
     * couponId : 98b811d4066e4f6ea79ba5dc6280a94a
     * couponName : 优惠券名称
     * applicableType : 1
     * couponUseRange : 2
     * storeNum : 3
     * faceValue : 2.00
     * limitValue : 3.00
     * couponType : 1
     * couponTip : 满2.00元可用
     * node : 仅可在此门店使用
     * useStatus : 1
     * storeInfoList : [{"storeName":"门店1"},{"storeName":"门店2"},{"storeName":"门店3"}]
     */

    public String couponId;
    public String couponName;
    public int applicableType;
    public String couponUseRange;
    public int storeNum;
    public double faceValue;
    public double limitValue;
    public int couponType;
    public String couponTip;
    public String node;
    public int useStatus;
    public ArrayList<ShopAddress> storeInfoList;
}
