/*
 * Wraps an OrderModule so the injector can obtain its OrderOperateView: get() calls
 * provideOrderOperateView and throws NullPointerException when it is null, while the static
 * provideOrderOperateView hands back the module's value unchecked.
 */
package com.quadefen.multipro.order;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderViewFactory implements Factory<OrderContract.OrderOperateView> {
    private final OrderModule module;

    public OrderViewFactory(OrderModule module) {
        this.module = module;
    }

    public static Factory<OrderContract.OrderOperateView> create(OrderModule module) {
        return new OrderViewFactory(module);
    }

    public static OrderContract.OrderOperateView provideOrderOperateView(OrderModule module) {
        return module.provideOrderOperateView();
    }

    @Override
    public OrderContract.OrderOperateView get() {
        return Preconditions.checkNotNull(this.module.provideOrderOperateView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
