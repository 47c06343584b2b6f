package com.quadefen.multipro.shop.entity;

/**
 * Full product detail. isCollect, isHaveCoupon and isValidity use 1 for yes and 0 for no, and
 * priceType tells which kind of price productSystemPrice holds.
 */
public class GoodDetail {
    public String activityId;//活动id
    public String attributeList;//商品规格
    public String deliveryType;//配送方式
    public int isCollect;//是否已收藏，1是，0否
    public int isHaveCoupon;//是否有优惠券，1是，0否
    public int isValidity;//该商品是否能购买，1是，0否
    public String parentId;//购物车id
    public String productBrandId;//商品品牌ID
    public String productCategoryId;//所属分类ID
    public String productCoverImg;//商品封面图
    public String productDetail;//商品批号或日期
    public String productId;//商品id
    public String productImgs;//商品图片
    public int productLimitNumber;//每人限购数量
    public String productName;//商品名
    public String productNetWt;//商品净重
    public String productPackage;//商品包装
    public String productPlaceOrigin;//商品产地
    public double productPrice;//普通会员价
    public double productSystemPrice;//显示给会员的价格:为套餐时售价、为会员时VIP价，为普通时同productPrice
    public String productWeight;//商品重量
    public int priceType;//1普通会员价，2本店会员价，3套餐价
    public double minVipPrice;//最小会员价
    public boolean regionFlag;//该商品是否在区域内
    public int shopCartNum;//购物车中商品数量
    public int saledNumber;//销售数量
    public int saleProductNum;
    public double sendGoodsFee;//配送费
    public double minSendFee;//起送价
}
