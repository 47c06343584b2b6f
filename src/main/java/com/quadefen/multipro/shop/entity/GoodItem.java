package com.quadefen.multipro.shop.entity;

/**
 * List entry for one product. The special-price list shows productSystemPrice and strikes through
 * productPrice when the two differ.
 */
public class GoodItem {
    public String activityId;
    public String productId;//商品ID
    public String shopCartId;//商品购物车ID
    public String productMidId;//商品中间表ID
    public int productNum;//购物车数量
    public int productLimitNumber;//每人限购数量
    public String productName;//商品名
    public String productPackage;//商品包装
    public double productPrice;//普通会员价
    public double productSystemPrice;//显示给会员的价格:为套餐时售价、为会员时VIP价，为普通时同productPrice
    public String productCoverImg;//商品封面图
    public int isTgProduct; //是否为团购商品(0:否,1:是)
    public String productCategoryId;//所属分类ID
}
