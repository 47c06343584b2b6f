package com.quadefen.multipro.jifen.entity;

/**
 * One product row in the preview list. exchangeNum is the chosen quantity, capped by
 * productLimitNumber on the product.
 */
public class JifenGoodItem {
    public String productId;//商品id
    public String productName;//商品名称
    public String productCategoryId;//商品分类id
    public String productPackage;//商品包装-规格
    public double productPrice;//商品原价
    public int productSystemPrice;//商品系统价
    public int exchangeNum;//兑换数量
    public String productCoverImg;//商品封面图文件ID
    public int productLimitNumber;//商品限制购买数量
}
