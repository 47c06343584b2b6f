package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Detail of one online-shop order.
 */
public class OnlineOrderDetailsInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("orderStatus")
    private String orderStatus;
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("actualPrice")
    private String actualPrice;
    @SerializedName("underPrice")
    private String underPrice;
    @SerializedName("deliveryFee")
    private String deliveryFee;
    @SerializedName("packagingFee")
    private String packagingFee;
    @SerializedName("numsDesc")
    private String numsDesc;
    @SerializedName("vip")
    private Boolean vip;
    @SerializedName("consigneeName")
    private String consigneeName;
    @SerializedName("consigneeMobile")
    private String consigneeMobile;
    @SerializedName("consigneeAddress")
    private String consigneeAddress;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("ownerPhone")
    private String ownerPhone;
    @SerializedName("products")
    private List<ShopProductInfo> shopProductInfos;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("cancelTime")
    private String cancelTime;

    public String getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getTotalAmount() {
        return totalAmount;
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

    public String getNumsDesc() {
        return numsDesc;
    }

    public Boolean getVip() {
        return vip;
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

    public String getShopName() {
        return shopName;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public List<ShopProductInfo> getShopProductInfos() {
        return shopProductInfos;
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
}
