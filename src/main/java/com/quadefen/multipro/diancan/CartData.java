/*
 * Plain holder for one cart tied to a storeId and desktopNo, with a per-category tally, a
 * productId-to-MenuBean map, and a total count and timestamp.
 */
package com.quadefen.multipro.diancan;

import com.quadefen.multipro.diancan.entity.MenuBean;

import java.util.HashMap;

/**
 * 购物车数据结构
 */
public class CartData {
    public String storeId;
    public String desktopNo;
    public long timestamp ;
    public int totalCount;
    // 分类计数映射
    public HashMap<String, Integer> categoryCounts; // productCategoryId -> count
    public HashMap<String, MenuBean> productMap; // productId -> MenuBean

    public CartData(String storeId,String desktopNo, long timestamp) {
        this.storeId = storeId;
        this.desktopNo = desktopNo;
        this.timestamp = timestamp;
        // Both maps start empty, so callers can put into them right away.
        this.categoryCounts = new HashMap<>();
        this.productMap = new HashMap<>();
    }
}
