/*
 * Holds the single greenDAO DAO for the cart table in shop_goods.db. init opens the database
 * through a helper whose onCreate builds the table, then wraps the writable handle in a
 * session-scoped DaoConfig. getGoodsDao returns null until init has run.
 */
package com.quadefen.multipro.db.cart;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.quadefen.multipro.greendao.gen.LocalShopGoodsInfoDao;

/**
 * Opens the online-shop cart database (greenDAO) once, in MultiApp.onCreate.
 */
public class ShopGoodsDbManager {
    private static final String DB_NAME = "shop_goods.db";
    /**
     * Eager singleton, so every caller shares one goodsDao field.
     */
    private static final ShopGoodsDbManager INSTANCE = new ShopGoodsDbManager();
    private LocalShopGoodsInfoDao goodsDao;

    public static ShopGoodsDbManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // At version 1, onCreate runs only when the file is new and creates the table without IF
        // NOT EXISTS.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context.getApplicationContext(), DB_NAME, 1) {
            @Override
            public void onCreate(Database db) {
                LocalShopGoodsInfoDao.createTable(db, false);
            }
        };
        // getWritableDb opens or creates the database file at once.
        DaoConfig config = new DaoConfig(helper.getWritableDb(), LocalShopGoodsInfoDao.class);
        // Session identity scope: loading the same key again returns the cached entity object.
        config.initIdentityScope(IdentityScopeType.Session);
        goodsDao = new LocalShopGoodsInfoDao(config);
    }

    public LocalShopGoodsInfoDao getGoodsDao() {
        return goodsDao;
    }
}
