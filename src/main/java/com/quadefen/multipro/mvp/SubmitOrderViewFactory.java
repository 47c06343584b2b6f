/*
 * Provides the order confirmation view held by a ShopModule. get throws NullPointerException if
 * the module was built for another screen, while the static provideSubmitOrderView returns null in
 * that case.
 */
package com.quadefen.multipro.mvp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubmitOrderViewFactory implements Factory<ShopContract.SubmitOrderView> {
    private final ShopModule module;

    public SubmitOrderViewFactory(ShopModule module) {
        this.module = module;
    }

    public static Factory<ShopContract.SubmitOrderView> create(ShopModule module) {
        return new SubmitOrderViewFactory(module);
    }

    @Override
    public ShopContract.SubmitOrderView get() {
        return Preconditions.checkNotNull(module.provideSubmitOrderView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ShopContract.SubmitOrderView provideSubmitOrderView(ShopModule instance) {
        return instance.provideSubmitOrderView();
    }
}
