/*
 * One product of HomeData.shareProductInfos, with prices, stock counts, backFee and endTime;
 * fields start at Java defaults.
 */
package com.quadefen.multipro.home.entity;

/**
 * Class: 分享实体类
 *
 */
public class ShareBean {

    public String productId;
    public String productName;
    public String productImg;
    public double productSharePrice;
    public double productPrice;
    public String merId;
    public String storeId;
    public int surplusSellNum;
    public int canSellNum;
    public String productPackage;
    public double backFee;
    public long endTime;
}
