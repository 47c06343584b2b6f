/*
 * Holds an online-shop order as text fields for status, shop, consignee, amounts and four times,
 * plus a VIP flag and the list of ordered goods. All of them are read through getters only.
 */
package com.quadefen.multipro.data.entity;

import java.util.List;

/**
 * An online-shop order with its goods and times.
 */
public class OnlineOrderDetailsInfo {
    private String id;
    private String orderNo;
    private String orderStatus;
    private String shopName;
    private String ownerPhone;
    private String consigneeName;
    private String consigneeMobile;
    private String consigneeAddress;
    private String numsDesc;
    /**
     * The five amounts (actual, under, delivery, packaging and total) are text, so any arithmetic
     * needs a parse first.
     */
    private String actualPrice;
    private String underPrice;
    private String deliveryFee;
    private String packagingFee;
    private String totalAmount;
    /**
     * createTime, startTime, endTime and cancelTime are text too, and the class applies no format
     * to them.
     */
    private String createTime;
    private String startTime;
    private String endTime;
    private String cancelTime;
    /**
     * A boxed Boolean, so it is null when absent, and unboxing a null straight into a boolean
     * would throw.
     */
    private Boolean vip;
    /**
     * The goods list is null rather than empty when nothing has filled it.
     */
    private List<ShopProductInfo> shopProductInfos;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getShopName() {
        return shopName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getConsigneeName() {
        return consigneeName;
    }

    public String getConsigneeMobile() {
        return consigneeMobile;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public String getNumsDesc() {
        return numsDesc;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getUnderPrice() {
        return underPrice;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public String getPackagingFee() {
        return packagingFee;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public Boolean getVip() {
        return vip;
    }

    public List<ShopProductInfo> getShopProductInfos() {
        return shopProductInfos;
    }
}
