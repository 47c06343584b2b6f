/*
 * Public-field holder for a product's details: identifiers, name, several price figures,
 * packaging, origin, weight, cover, images and detail strings. It has no methods or validation.
 */
package com.quadefen.multipro.yuyue.entity;

public class YuyueDetail {
    public int isHot;
    public int priceType;
    public int isValidity;
    public String productId;
    public String productName;
    public double productPrice;
    public double productSystemPrice;
    public double minVipPrice;
    public String productWeight;
    public String productPackage;
    public String productPlaceOrigin;
    public String productCoverImg;
    public String productDetail;
    public String productImgs;
    public String productCategoryId;
    public String productBrandId;
    public String productNetWt;
}
