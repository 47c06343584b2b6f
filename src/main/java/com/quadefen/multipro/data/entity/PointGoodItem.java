/*
 * Describes one goods entry in a points listing as Gson reads it from a JSON object: identifiers
 * (productId, merId, storeId), display data (name, image, package, description), several prices
 * and stock counters. All sixteen fields are Strings, numbers included, and the getters and
 * setters only pass values through. Most fields are public and can also be read or written
 * directly. The fields describe, integralRetailPrice, retPrice and showPrice are private and
 * reachable only through their accessors.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class PointGoodItem {
    /**
     * canSellNum and sellNum come from separate keys and are each stored as text. Nothing here
     * derives one from the other, so with values such as "10" and "3", any remaining-count or
     * sold-out check is up to the caller.
     */
    @SerializedName("canSellNum")
    public String canSellNum;
    @SerializedName("describe")
    private String describe;
    /**
     * integralRetailPrice is the one key this class has that PointGoodItemTwo lacks; otherwise the
     * two classes map the same fifteen keys.
     */
    @SerializedName("integralRetailPrice")
    private String integralRetailPrice;
    /**
     * limitNum and limitPersonNum are read as text and are not enforced here. Integer.parseInt
     * throws NumberFormatException for both null and empty text, so parsing them needs a guard.
     */
    @SerializedName("limitNum")
    public String limitNum;
    @SerializedName("limitPersonNum")
    public String limitPersonNum;
    @SerializedName("merId")
    public String merId;
    @SerializedName("productId")
    public String productId;
    @SerializedName("productImg")
    public String productImg;
    /**
     * productIntegralPrice, productPrice, retPrice and showPrice are four distinct price keys.
     * This class never chooses between them, so the caller decides which one is shown.
     */
    @SerializedName("productIntegralPrice")
    public String productIntegralPrice;
    @SerializedName("productName")
    public String productName;
    @SerializedName("productPackage")
    public String productPackage;
    @SerializedName("productPrice")
    public String productPrice;
    @SerializedName("retPrice")
    private String retPrice;
    @SerializedName("sellNum")
    public String sellNum;
    @SerializedName("showPrice")
    private String showPrice;
    @SerializedName("storeId")
    public String storeId;

    public String getCanSellNum() {
        return this.canSellNum;
    }

    public String getDescribe() {
        return this.describe;
    }

    public String getIntegralRetailPrice() {
        return this.integralRetailPrice;
    }

    public String getLimitNum() {
        return this.limitNum;
    }

    public String getLimitPersonNum() {
        return this.limitPersonNum;
    }

    public String getMerId() {
        return this.merId;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductImg() {
        return this.productImg;
    }

    public String getProductIntegralPrice() {
        return this.productIntegralPrice;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductPackage() {
        return this.productPackage;
    }

    public String getProductPrice() {
        return this.productPrice;
    }

    public String getRetPrice() {
        return this.retPrice;
    }

    public String getSellNum() {
        return this.sellNum;
    }

    public String getShowPrice() {
        return this.showPrice;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public void setCanSellNum(String canSellNum) {
        this.canSellNum = canSellNum;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setIntegralRetailPrice(String integralRetailPrice) {
        this.integralRetailPrice = integralRetailPrice;
    }

    public void setLimitNum(String limitNum) {
        this.limitNum = limitNum;
    }

    public void setLimitPersonNum(String limitPersonNum) {
        this.limitPersonNum = limitPersonNum;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public void setProductIntegralPrice(String productIntegralPrice) {
        this.productIntegralPrice = productIntegralPrice;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPackage(String productPackage) {
        this.productPackage = productPackage;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setRetPrice(String retPrice) {
        this.retPrice = retPrice;
    }

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
