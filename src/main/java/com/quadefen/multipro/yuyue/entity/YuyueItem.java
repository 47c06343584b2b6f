/*
 * Public-field product summary with id, cover image, name, package, intro text and two prices.
 */
package com.quadefen.multipro.yuyue.entity;

public class YuyueItem {
    public String productId;
    public String productCoverImg;
    public String productName;
    public String productPackage;
    public String intro;
    public double productPrice;
    public double productSystemPrice;
}
