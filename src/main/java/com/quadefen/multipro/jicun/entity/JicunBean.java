/*
 * Mutable data holder: public ids, a product cover image, a name and an integer surplusNumber.
 */
package com.quadefen.multipro.jicun.entity;

public class JicunBean {
    public String registerId;
    public String productId;
    public String productCoverImg;
    public String productName;
    public int surplusNumber;
}
