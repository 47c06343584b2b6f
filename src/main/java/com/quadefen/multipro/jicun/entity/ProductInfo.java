/*
 * Data holder with the same five public fields as JicunBean, used as JicunRecord's product.
 */
package com.quadefen.multipro.jicun.entity;

public class ProductInfo {
    public String registerId;
    public String productId;
    public String productCoverImg;
    public String productName;
    public int surplusNumber;
}
