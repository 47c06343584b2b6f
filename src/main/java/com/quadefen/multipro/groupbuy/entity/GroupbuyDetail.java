/*
 * Holds one group-buy product's details as plain public fields with no logic of its own; tgBuyings
 * carries the groups for the product as QuickGroup items, each with its own tgId, needNumber and
 * endTime.
 */
package com.quadefen.multipro.groupbuy.entity;

import java.util.ArrayList;

public class GroupbuyDetail {

    public String productId;                //商品编号
    public String productBrandId;           //商品品牌
    public String productCategoryId;        //商品分类
    public String productCoverImg;          //商品封面
    public String productImgs;              //商品图片地址
    public String productName;              //商品名称
    public String productPackage;           //包装规格
    public String productNetWt;             //商品净含量
    public String productWeight;            //商品重量
    public String productDetail;            //商品详情
    public String productPlaceOrigin;       //商品产地
    public double productSystemPrice;       //商品售价
    public double productPrice;             //商品市场价格(原价)
    public String deliveryType;             //配送方式
    public int isValidity;         //团购状态
    public int isHot;         //商品热卖是否
    public int saledNumber;                 //已售数量
    public long systemTime;                  //系统时间
    /**
     * A price with no label, held apart from productSystemPrice and productPrice.
     */
    public double buyPrice;
    /**
     * Stays null until something assigns a list.
     */
    public ArrayList<QuickGroup> tgBuyings;

}
