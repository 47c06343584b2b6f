/*
 * Wraps one page of shops read from JSON by Gson.
 */
package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of online shops.
 */
public class ShopListInfo {
    /**
     * Gson fills this field from the JSON key "list", not from the field name.
     */
    @SerializedName("list")
    private List<ShopInfo> shopInfos;

    public List<ShopInfo> getShopInfos() {
        return shopInfos;
    }
}
