/*
 * Holds one cart line as plain public fields: product details, price, system price, quantity,
 * check flag, cart and activity ids, purchase limit.
 */
package com.quadefen.multipro.cart.entity;

/**
 * 购物车item信息
 */
public class CartItem {
    public String productId;
    public String productName;
    public String productCoverImg;
    public String productPackage;
    public double productPrice;
    public double productSystemPrice;
    public int productNumber;
    public int isCheck;
    public String shopCartId;
    public String activityId;
    public int productLimitNumber;
}
