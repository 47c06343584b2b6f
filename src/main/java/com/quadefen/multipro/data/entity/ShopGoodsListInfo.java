/*
 * Wraps the JSON key list as a List of ShopGoodsInfo. The getter returns the same list it holds,
 * or null when the key was absent.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopGoodsListInfo {
    @SerializedName("list")
    private List<ShopGoodsInfo> shopGoodsInfos;

    public List<ShopGoodsInfo> getShopGoodsInfos() {
        return shopGoodsInfos;
    }

    public void setShopGoodsInfos(List<ShopGoodsInfo> shopGoodsInfos) {
        this.shopGoodsInfos = shopGoodsInfos;
    }
}
