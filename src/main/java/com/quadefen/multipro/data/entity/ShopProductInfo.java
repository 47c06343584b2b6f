/*
 * Plain holder for one goods line of an order: product id, name, image, quantity, unit price and
 * price, each a mutable String with a getter and a setter.
 */
package com.quadefen.multipro.data.entity;

/**
 * A goods line of an online order.
 */
public class ShopProductInfo {
    private String productId;
    private String productName;
    private String productImg;
    /**
     * The quantity is kept as text, like the two prices, so callers must parse it before doing any
     * arithmetic; nothing here checks that it is numeric.
     */
    private String nums;
    private String unitPrice;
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
