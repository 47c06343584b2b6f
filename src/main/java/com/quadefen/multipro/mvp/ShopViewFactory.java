/*
 * Provides the goods list view held by a ShopModule. get rejects a null view with
 * NullPointerException, while the static provideShopView skips that check.
 */
package com.quadefen.multipro.mvp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShopViewFactory implements Factory<ShopContract.ShopView> {
    private final ShopModule module;

    public ShopViewFactory(ShopModule module) {
        this.module = module;
    }

    public static Factory<ShopContract.ShopView> create(ShopModule module) {
        return new ShopViewFactory(module);
    }

    @Override
    public ShopContract.ShopView get() {
        return Preconditions.checkNotNull(module.provideShopView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ShopContract.ShopView provideShopView(ShopModule instance) {
        return instance.provideShopView();
    }
}
