package com.quadefen.multipro.point.entity;

/**
 * 积分商品显示
 */

public class PointGoodItem {
    /**
     * Stock and market price come as strings, unlike productPrice, so numeric use needs parsing
     * and a null check.
     */
    public String canSellNum;             //库存
    public String integralRetailPrice;    //市场价
    public int limitNum;                  //限制购买数量上限
    public int limitPersonNum;            //限制多少人购买
    public String merId;                  //商家id
    public String productId;              //商品id
    public String productImg;             //图片
    public int productIntegralPrice;      //积分价格
    public String productName;            //名称
    public String productPackage;         //单位
    public double productPrice;           //单价
    public String storeId;                //店家id
}
