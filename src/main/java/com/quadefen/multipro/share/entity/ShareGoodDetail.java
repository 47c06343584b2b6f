package com.quadefen.multipro.share.entity;

import java.util.List;

/**
 * Holds the product detail for a share page. Every field is public and unchecked, so flag-like
 * ints such as isCollect and isValidity carry whatever value they were given.
 */
public class ShareGoodDetail {
    public double backFee;
    //库存
    public int canSellNum;
    //服务方式
    public String deliveryType;
    //结束时间
    public long endTime;
    //商品是否已收藏
    public int isCollect;
    //商品是否有效
    public int isValidity;
    //满足起送金额
    public double minSendFee;
    //封面图
    public String productCoverImg;
    //商品详情
    public String productDetail;
    //商品id
    public String productId;
    //商品图集
    public String productImgs;
    //商品名称
    public String productName;
    //包装规格
    public String productPackage;
    //原价
    public double productPrice;
    //分享价格
    public double productSharePrice;
    //配送
    public boolean regionFlag;
    //配送列表
    public List<String> regionNameList;
    //购买量
    public int sellNum;
    public double sendGoodsFee;
    //商品店铺logo
    public String storeImg;
    //商品店铺名称
    public String storeName;
    public int surplusSellNum;
    //系统时间
    public long systemTime;
}
