/*
 * Holds one shop's price calculation as read from JSON: the actual price, the delivery and
 * packaging fees, the total amount, a count description, the shop identity, a scope flag and the
 * product lines. Gson fills the fields by their annotated keys, and every amount stays text, so
 * this class does no summing; callers parse values before any arithmetic.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopCalculatePriceInfo {

    @SerializedName("actualPrice")
    private String actualPrice;
    @SerializedName("deliveryFee")
    private String deliveryFee;
    @SerializedName("numsDesc")
    private String numsDesc;
    @SerializedName("packagingFee")
    private String packagingFee;
    /**
     * isScope is a boxed Boolean and stays null when the key is absent. Unboxing that null in an
     * if test or a boolean assignment throws NullPointerException, while
     * Boolean.TRUE.equals(getScope()) treats null as false.
     */
    @SerializedName("isScope")
    private Boolean isScope;
    @SerializedName("shopId")
    private String shopId;
    @SerializedName("shopName")
    private String shopName;
    @SerializedName("totalAmount")
    private String totalAmount;
    /**
     * The JSON key is products but the field is shopProductInfos. Gson fills the list with
     * ShopProductInfo elements, and the getter returns this same list, so changes made through it
     * alter this object.
     */
    @SerializedName("products")
    private List<ShopProductInfo> shopProductInfos;

    public String getActualPrice() {
        return actualPrice;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public String getNumsDesc() {
        return numsDesc;
    }

    public String getPackagingFee() {
        return packagingFee;
    }

    public Boolean getScope() {
        return isScope;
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

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setNumsDesc(String numsDesc) {
        this.numsDesc = numsDesc;
    }

    public void setPackagingFee(String packagingFee) {
        this.packagingFee = packagingFee;
    }

    public void setScope(Boolean scope) {
        isScope = scope;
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
