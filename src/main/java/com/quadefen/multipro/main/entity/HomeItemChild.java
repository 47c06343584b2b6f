/*
 * Holds one product inside an activity block: ids, display text, prices, rebate, purchase limits,
 * remaining and sellable stock, and an end time.
 */
package com.quadefen.multipro.main.entity;

public class HomeItemChild {
    public String productId;
    public String productCoverImg;
    public String productName;
    public String productPackage;
    public double productPrice;
    public double productSystemPrice;
    public double backFee;
    public int limitNum;//最多购买数量
    public int surplusSellNum;//剩余数量
    public int limitPersonNum;//每人限购
    public String activityDetailId;
    public String productCategoryId;
    public long endTime;
    public int productLimitNumber;//商品限购每人限购数量
    public int canSellNum;//可卖数量(库存)
}
