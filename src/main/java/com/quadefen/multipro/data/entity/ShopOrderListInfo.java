/*
 * Wraps the JSON key list as a List of ShopOrderItemInfo. The getter returns that same list, so
 * edits made through it change this object, and it is null when the key is missing.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShopOrderListInfo {
    @SerializedName("list")
    private List<ShopOrderItemInfo> shopOrderItemInfos;

    public List<ShopOrderItemInfo> getShopOrderItemInfos() {
        return shopOrderItemInfos;
    }

    public void setShopOrderItemInfos(List<ShopOrderItemInfo> shopOrderItemInfos) {
        this.shopOrderItemInfos = shopOrderItemInfos;
    }
}
