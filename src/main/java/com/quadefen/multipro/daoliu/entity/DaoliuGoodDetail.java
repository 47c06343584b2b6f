/*
 * Carries a product's detail data as public fields, with no methods or checks. Names, images and
 * descriptions are strings; prices and fees are doubles; counts and flags are ints or booleans;
 * times are longs; and region names come as a list. A field that is never assigned keeps its Java
 * default of null, zero or false.
 */
package com.quadefen.multipro.daoliu.entity;

import java.util.List;

public class DaoliuGoodDetail {
    public String productId;
    public String productName;//商品名称
    public String productCoverImg;
    public String parentId; //父规格ID
    public int gradeId;
    public String productPackage;
    public String productDetail;
    public String productImgs;
    public double productDivertPrice;
    public double retailPrice;
    public int limitNum;
    public String deliveryType;
    public int sellNum;
    public int isValidity;//是否有效
    public String attributeList;//规格
    public String pickUpGoodsMethod;//取货地址
    public double productPrice;
    public int saleProductNum;

    public boolean hasCoupon;//是否有保底券
    public int isCollect;//是否收藏
    public double sendGoodsFee;
    public double backFee;//返现金额
    public long systemTime;
    public boolean regionFlag;
    public int buyLimit;

    public List<String> regionNameList;
    public String storeImg;
    public String storeName;
    public long endTime;
    public double minSendFee;
    public int surplusSellNum;
    public int canSellNum;
    public String webUrl;
}
