package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One product line of an online-shop order, sent in calculate/create requests and read back in replies.
 */
public class ShopProductInfo {
    @SerializedName("productId")
    private String productId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("productImg")
    private String productImg;
    @SerializedName("nums")
    private String nums;
    @SerializedName("unitPrice")
    private String unitPrice;
    @SerializedName("price")
    private String price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
