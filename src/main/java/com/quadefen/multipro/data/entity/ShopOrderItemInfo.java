/*
 * Describes one order in a listing: its status, creation time, total amount, count description,
 * shop identity, owner phone and product lines. Gson fills the fields from their annotated keys,
 * and everything except the product list is kept as raw text.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopOrderItemInfo {

    /**
     * orderStatus is raw text and its possible values are not listed here, so any check must
     * compare against the exact strings the JSON carries.
     */
    @SerializedName("orderStatus")
    private String orderStatus;
    /**
     * createTime stays unparsed text, so formatting it or sorting orders by time needs a separate
     * parse step.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("totalAmount")
    private String totalAmount;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("numsDesc")
    private String numsDesc;
    @SerializedName("shopId")
    private String shopId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("ownerPhone")
    private String ownerPhone;
    @SerializedName("id")
    private String id;
    /**
     * The JSON key products maps to shopProductInfos. The getter returns the held list itself, or
     * null if the key was absent.
     */
    @SerializedName("products")
    private List<ShopProductInfo> shopProductInfos;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getNumsDesc() {
        return numsDesc;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public List<ShopProductInfo> getShopProductInfos() {
        return shopProductInfos;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumsDesc(String numsDesc) {
        this.numsDesc = numsDesc;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopProductInfos(List<ShopProductInfo> shopProductInfos) {
        this.shopProductInfos = shopProductInfos;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
