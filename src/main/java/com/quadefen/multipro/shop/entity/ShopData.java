/*
 * Groups the lists and activity details returned by shop requests; the special-price list uses
 * only the activity product list, end time and activity name.
 */
package com.quadefen.multipro.shop.entity;

import java.util.ArrayList;

public class ShopData {
    public ArrayList<ClassifyBean> categoryList;//分类列表
    public ArrayList<GoodItem> productList;//商品列表

    public ArrayList<GoodItem> activityProductList;//活动商品列表
    public long activityEndTime;//活动时间
    public String activityType;//活动名
    public int shopCartNum;//购物车数量
}
