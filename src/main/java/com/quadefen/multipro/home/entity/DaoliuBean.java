/*
 * Plain data holder for one product in HomeData.divertProductInfos, with public fields that keep
 * Java defaults (null, 0, 0.0) until set and no checks.
 */
package com.quadefen.multipro.home.entity;

/**
 * Class: 引流实体类
 *
 */
public class DaoliuBean {

    public String productId;
    public String productName;
    public String productImg;
    public double retailPrice;
    public String merId;
    public String storeId;
    public int surplusSellNum;
    public int limitNum;
    public String productPackage;
    public int canSellNum;
    public double productPrice;
    public double productDivertPrice;
    public long endTime;
}
