package com.quadefen.multipro.data.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One page of shops; null when the reply has no "list" key.
 */
public class ShopListInfo {
    @SerializedName("list")
    private List<ShopInfo> shopInfos;

    public List<ShopInfo> getShopInfos() {
        return shopInfos;
    }
}
