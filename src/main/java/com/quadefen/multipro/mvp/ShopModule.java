/*
 * Carries the one screen view that a ShopComponent serves. Each constructor fills a single slot,
 * so the other three provide methods return null. DaggerShopComponent wraps every provide call in
 * checkNotNull, so only the matching screen can be injected.
 */
package com.quadefen.multipro.mvp;

import dagger.Module;
import dagger.Provides;

@Module
public class ShopModule {
    private ShopContract.GoodsDialogView goodsView;
    private ShopContract.ShopView shopView;
    private ShopContract.SubmitOrderView submitOrderView;
    private ShopContract.ShopListView shopListView;

    /**
     * The constructor overload is picked by the argument's static type, so an object implementing
     * two view interfaces needs a cast to pick one.
     */
    public ShopModule(ShopContract.GoodsDialogView goodsView) {
        this.goodsView = goodsView;
    }

    public ShopModule(ShopContract.ShopView shopView) {
        this.shopView = shopView;
    }

    public ShopModule(ShopContract.SubmitOrderView submitOrderView) {
        this.submitOrderView = submitOrderView;
    }

    public ShopModule(ShopContract.ShopListView shopListView) {
        this.shopListView = shopListView;
    }

    /**
     * Returns whatever was stored, including null when another constructor was used.
     */
    @Provides
    ShopContract.GoodsDialogView provideGoodsView() {
        return goodsView;
    }

    @Provides
    ShopContract.ShopView provideShopView() {
        return shopView;
    }

    @Provides
    ShopContract.SubmitOrderView provideSubmitOrderView() {
        return submitOrderView;
    }
    @Provides
    ShopContract.ShopListView provideShopListView() {
        return shopListView;
    }
}
