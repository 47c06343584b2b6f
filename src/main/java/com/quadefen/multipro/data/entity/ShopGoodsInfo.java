/*
 * Describes one product as read from JSON: its name, cover image, detail text, specification and
 * four price values. It also holds two fields, inputNumber and goodsCount, that callers can set
 * locally. Every value is a String and nothing here validates or computes, so parsing counts and
 * choosing a price are left to callers. The class is Serializable with no declared
 * serialVersionUID, so changing its fields breaks reading back instances serialized earlier.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopGoodsInfo implements Serializable {
    private String inputNumber;
    private String goodsCount;

    @SerializedName("discountPrice")
    private String discountPrice;
    @SerializedName("specification")
    private String specification;
    @SerializedName("productDetail")
    private String productDetail;
    @SerializedName("productId")
    private String productId;
    @SerializedName("productCoverImg")
    private String productCoverImg;
    /**
     * Four prices are kept side by side: retail, discount, and the member forms of each. Nothing
     * here picks among them, so which one applies is decided where the object is used.
     */
    @SerializedName("memberDiscountPrice")
    private String memberDiscountPrice;
    @SerializedName("productName")
    private String productName;
    @SerializedName("retailPrice")
    private String retailPrice;
    @SerializedName("memberRetailPrice")
    private String memberRetailPrice;

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getInputNumber() {
        return inputNumber;
    }

    public String getMemberDiscountPrice() {
        return memberDiscountPrice;
    }

    public String getMemberRetailPrice() {
        return memberRetailPrice;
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

    public String getProductName() {
        return productName;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public String getSpecification() {
        return specification;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setInputNumber(String inputNumber) {
        this.inputNumber = inputNumber;
    }

    public void setMemberDiscountPrice(String memberDiscountPrice) {
        this.memberDiscountPrice = memberDiscountPrice;
    }

    public void setMemberRetailPrice(String memberRetailPrice) {
        this.memberRetailPrice = memberRetailPrice;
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

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }
}
