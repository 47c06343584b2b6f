package com.quadefen.multipro.order.entity;

public class OrderGoodBean {
    public int productId;  //商品Id
    public int saleType;     //销售类型
    public String productName;     //商品名称
    /**
     * The quantity is kept as text, unlike productId and the prices.
     */
    public String productNum;     //商品数量
    public double productPrice;   //商品现价
    public double productOriginPrice;   //商品原价
    public String productCoverImg;   //商品图片链接
    public String productPackage;     //商品包装盒费和数量
    public String productRefundTypeStr;     //退款类型Str
    public int cmtLevel;    //评论星级
}
