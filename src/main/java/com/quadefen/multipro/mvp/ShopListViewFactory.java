/*
 * Provides the store list view held by a ShopModule. get throws NullPointerException when that
 * view is null, and the static provideShopListView returns it unchecked.
 */
package com.quadefen.multipro.mvp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShopListViewFactory implements Factory<ShopContract.ShopListView> {
    private final ShopModule module;

    public ShopListViewFactory(ShopModule module) {
        this.module = module;
    }

    public static Factory<ShopContract.ShopListView> create(ShopModule module) {
        return new ShopListViewFactory(module);
    }

    @Override
    public ShopContract.ShopListView get() {
        return Preconditions.checkNotNull(module.provideShopListView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ShopContract.ShopListView provideShopListView(ShopModule instance) {
        return instance.provideShopListView();
    }
}
