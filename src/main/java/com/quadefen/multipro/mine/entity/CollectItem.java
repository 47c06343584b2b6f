/*
 * Flat record of product, store and price fields; every price is a double except
 * integralRetailPrice, which is kept as a String.
 */
package com.quadefen.multipro.mine.entity;

public class CollectItem {
    public String productName;
    public double productSystemPrice;
    public String storeId;
    public String merId;
    public String productId;
    public long createTime;
    public String productCoverImg;


    public int totalNum;
    public String integralRetailPrice;
    public double retailPrice;
    public int productType;
    public double productPrice;
    public int invitationStatus;
}
