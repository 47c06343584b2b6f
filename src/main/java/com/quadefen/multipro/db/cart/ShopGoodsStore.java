package com.quadefen.multipro.db.cart;

import com.quadefen.multipro.greendao.gen.LocalShopGoodsInfoDao;

/**
 * Access to the online-shop cart goods kept on the device.
 */
public class ShopGoodsStore {
    private static final ShopGoodsStore INSTANCE = new ShopGoodsStore();

    public static ShopGoodsStore getInstance() {
        return INSTANCE;
    }

    public LocalShopGoodsInfoDao getGoodsDao() {
        return ShopGoodsDbManager.getInstance().getGoodsDao();
    }
}
