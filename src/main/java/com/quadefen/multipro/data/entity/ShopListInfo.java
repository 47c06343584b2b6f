package com.quadefen.multipro.data.entity;

import java.util.List;

/**
 * A page of online shops.
 */
public class ShopListInfo {
    private List<ShopInfo> shopInfos;

    public List<ShopInfo> getShopInfos() {
        return shopInfos;
    }
}
