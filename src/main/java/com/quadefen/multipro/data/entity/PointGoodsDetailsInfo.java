/*
 * Holds one goods-detail record read from JSON, with product, image, price, fee, count and store
 * fields. Gson fills each private field from the key named in its @SerializedName annotation, and
 * callers read or replace values through plain getters and setters. Every value is kept as a
 * String, including prices, fees and counts, so nothing here parses, checks or computes; any
 * arithmetic is left to callers. A field whose key is missing from the JSON stays null.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so Java serialization computes one from the
 * class shape; adding, removing or retyping a field changes it, and instances serialized before
 * the change can no longer be read back.
 */
public class PointGoodsDetailsInfo implements Serializable {
    /**
     * Gson matches on the annotation string, not the Java name, so a field can be renamed safely
     * as long as its annotation stays; editing the string changes which JSON key is read.
     */
    @SerializedName("productImgs")
    private String productImgs;
    @SerializedName("productPackage")
    private String productPackage;
    @SerializedName("deliveryType")
    private String deliveryType;
    @SerializedName("webUrl")
    private String webUrl;
    @SerializedName("sendGoodsFee")
    private String sendGoodsFee;
    /**
     * Count fields such as limitNum, limitPersonNum, canSellNum, sellNum and totalPersonNum are
     * text, so callers must parse them. For example, Integer.parseInt("5") gives 5, while a null
     * or non-numeric value throws NumberFormatException.
     */
    @SerializedName("limitNum")
    private String limitNum;
    @SerializedName("dbName")
    private String dbName;
    @SerializedName("merId")
    private String merId;
    @SerializedName("limitPersonNum")
    private String limitPersonNum;
    @SerializedName("productDetail")
    private String productDetail;
    @SerializedName("canSellNum")
    private String canSellNum;
    @SerializedName("productCoverImg")
    private String productCoverImg;
    @SerializedName("backFee")
    private String backFee;
    /**
     * integralRetailPrice and productIntegralPrice come from separate keys; neither is derived
     * from the other here, and each holds whatever text the JSON carried.
     */
    @SerializedName("integralRetailPrice")
    private String integralRetailPrice;
    @SerializedName("sellNum")
    private String sellNum;
    @SerializedName("merNo")
    private String merNo;
    @SerializedName("storeId")
    private String storeId;
    @SerializedName("productId")
    private String productId;
    @SerializedName("totalPersonNum")
    private String totalPersonNum;
    @SerializedName("productName")
    private String productName;
    @SerializedName("productIntegralPrice")
    private String productIntegralPrice;

    /**
     * Getters return the stored reference with no default, so each one returns null when its key
     * was absent.
     */
    public String getBackFee() {
        return backFee;
    }

    public String getCanSellNum() {
        return canSellNum;
    }

    public String getDbName() {
        return dbName;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getIntegralRetailPrice() {
        return integralRetailPrice;
    }

    public String getLimitNum() {
        return limitNum;
    }

    public String getLimitPersonNum() {
        return limitPersonNum;
    }

    public String getMerId() {
        return merId;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getProductCoverImg() {
        return productCoverImg;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImgs() {
        return productImgs;
    }

    public String getProductIntegralPrice() {
        return productIntegralPrice;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPackage() {
        return productPackage;
    }

    public String getSellNum() {
        return sellNum;
    }

    public String getSendGoodsFee() {
        return sendGoodsFee;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getTotalPersonNum() {
        return totalPersonNum;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Setters assign without checks, so null or empty text is stored as given. With Gson's default
     * settings, a null field is left out when the object is written back to JSON.
     */
    public void setBackFee(String backFee) {
        this.backFee = backFee;
    }

    public void setCanSellNum(String canSellNum) {
        this.canSellNum = canSellNum;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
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

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setProductCoverImg(String productCoverImg) {
        this.productCoverImg = productCoverImg;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductImgs(String productImgs) {
        this.productImgs = productImgs;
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

    public void setSellNum(String sellNum) {
        this.sellNum = sellNum;
    }

    public void setSendGoodsFee(String sendGoodsFee) {
        this.sendGoodsFee = sendGoodsFee;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setTotalPersonNum(String totalPersonNum) {
        this.totalPersonNum = totalPersonNum;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
