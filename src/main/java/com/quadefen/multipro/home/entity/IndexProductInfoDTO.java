/*
 * Serializable product record whose private fields sit behind getters and setters. retailPrice and
 * integralRetailPrice are public and also have accessors, so code may read or write them either
 * way. Setters store values as given, with no range or null checks, so unset doubles read 0.0,
 * productType reads 0 and strings read null.
 */
package com.quadefen.multipro.home.entity;

import java.io.Serializable;

public class IndexProductInfoDTO implements Serializable {

    /**
     * Fixed stream version: Java serialization rejects stored objects whose class declares a
     * different value, so changing it stops older serialized instances from being read.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品编号
     */
    private String productId;

    /**
     * 进货商商家编号
     */
    private String merId;
    /**
     * 门店号
     */
    private String storeId;
    /**
     * 商品图片
     */
    private String productImg;

    /**
     * 原价
     */
    private double productPrice;

    /**
     * 商品售价
     */
    private double productSoldPrice;

    /**
     * 零售店商品单价
     */
    public double retailPrice;
    
    /**
     * 旺销商品类型
     */
    private long productType;
    
    /** 积分兑换价 */
    public String integralRetailPrice;


    /**
     * Static accessor for the version constant; it reads no instance state.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    
    /**
     * Returned as a String, unlike the double price fields, so any arithmetic on it needs parsing
     * first.
     */
    public String getIntegralRetailPrice() {
        return integralRetailPrice;
    }


    public String getMerId() {
        return merId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public double getProductSoldPrice() {
        return productSoldPrice;
    }
    
    public long getProductType() {
        return productType;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public String getStoreId() {
        return storeId;
    }
    
    public void setIntegralRetailPrice(String integralRetailPrice) {
        this.integralRetailPrice = integralRetailPrice;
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

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductSoldPrice(double productSoldPrice) {
        this.productSoldPrice = productSoldPrice;
    }

    /**
     * Takes a long to match the field; no set of allowed codes is enforced.
     */
    public void setProductType(long productType) {
        this.productType = productType;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
    
}
