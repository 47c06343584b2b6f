/*
 * Describes one product line inside an order, filled by Gson from the objects of an order's
 * orderDetails array. All values, counts and prices alike, are Strings, and the getters and
 * setters pass them through unchanged.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

public class OrderListGoodsDetailsInfo {
    @SerializedName("integralRetailPrice")
    private String integralRetailPrice;
    @SerializedName("productCoverImg")
    private String productCoverImg;
    @SerializedName("productId")
    private String productId;
    @SerializedName("productName")
    private String productName;
    /**
     * The quantity is held as text: for a JSON number 3, Gson stores "3". Arithmetic needs
     * Integer.parseInt or similar, which throws NumberFormatException on null or non-numeric text.
     */
    @SerializedName("productNum")
    private String productNum;
    @SerializedName("productPackage")
    private String productPackage;
    /**
     * The unit price is held as text. Nothing here multiplies it by productNum, so a line total
     * has to be computed by the caller.
     */
    @SerializedName("singlePrice")
    private String singlePrice;

    public String getIntegralRetailPrice() {
        return this.integralRetailPrice;
    }

    public String getProductCoverImg() {
        return this.productCoverImg;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductNum() {
        return this.productNum;
    }

    public String getProductPackage() {
        return this.productPackage;
    }

    public String getSinglePrice() {
        return this.singlePrice;
    }

    public void setIntegralRetailPrice(String integralRetailPrice) {
        this.integralRetailPrice = integralRetailPrice;
    }

    public void setProductCoverImg(String productCoverImg) {
        this.productCoverImg = productCoverImg;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setProductPackage(String productPackage) {
        this.productPackage = productPackage;
    }

    public void setSinglePrice(String singlePrice) {
        this.singlePrice = singlePrice;
    }
}
