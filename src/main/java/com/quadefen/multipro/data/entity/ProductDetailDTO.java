/*
 * Holds a product's name, price and description as strings; it has only getters and no
 * constructor, so its fields are filled only from outside by reflection.
 */
package com.quadefen.multipro.data.entity;

/**
 * The goods shown on a points banner.
 */
public class ProductDetailDTO {
    private String productName;
    private String productPrice;
    private String describe;

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getDescribe() {
        return describe;
    }
}
