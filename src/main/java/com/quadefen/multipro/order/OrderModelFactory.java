/*
 * Wraps an OrderModule so the injector can obtain the OrderPayView it holds: get() asks the module
 * and throws NullPointerException if it returns null, while the static provideOrderPayView returns
 * the module's value without that check.
 */
package com.quadefen.multipro.order;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderModelFactory implements Factory<OrderContract.OrderPayView> {
    private final OrderModule module;

    public OrderModelFactory(OrderModule module) {
        this.module = module;
    }

    public static Factory<OrderContract.OrderPayView> create(OrderModule module) {
        return new OrderModelFactory(module);
    }

    public static OrderContract.OrderPayView provideOrderPayView(OrderModule module) {
        return module.provideOrderPayView();
    }

    @Override
    public OrderContract.OrderPayView get() {
        return Preconditions.checkNotNull(this.module.provideOrderPayView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
