/*
 * Provides the goods dialog view held by a ShopModule. get throws NullPointerException when the
 * module's view is null, while the static provideGoodsView returns it without that check.
 */
package com.quadefen.multipro.mvp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GoodsViewFactory implements Factory<ShopContract.GoodsDialogView> {
    private final ShopModule module;

    public GoodsViewFactory(ShopModule module) {
        this.module = module;
    }

    public static Factory<ShopContract.GoodsDialogView> create(ShopModule module) {
        return new GoodsViewFactory(module);
    }

    @Override
    public ShopContract.GoodsDialogView get() {
        return Preconditions.checkNotNull(module.provideGoodsView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ShopContract.GoodsDialogView provideGoodsView(ShopModule instance) {
        return instance.provideGoodsView();
    }
}
