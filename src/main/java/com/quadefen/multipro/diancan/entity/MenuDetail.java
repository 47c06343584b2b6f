/*
 * Holds the full field set for one product: prices, category, brand, origin, weights, image
 * references, validity flag, sales count and detail text, as public fields with no logic.
 */
package com.quadefen.multipro.diancan.entity;

public class MenuDetail {
    public String productCoverImg;
    public int priceType;
    public String productPlaceOrigin;
    public String productPackage;
    public String productId;
    public String productImgs;
    public String productNetWt;
    public double productSystemPrice;
    public int isHot;
    public double productPrice;
    public String productBrandId;
    public String productWeight;
    public String productCategoryId;
    public int isValidity;
    public String productDetail;
    public String productName;
    public int saledNumber;
}
