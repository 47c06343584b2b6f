/*
 * Pairs a product id with its category id; no behaviour.
 */
package com.quadefen.multipro.diancan.entity;

public class MenuShixiao {
    public String productId;
    public String productCategoryId;
}
