/*
 * Wraps an OrderModule so the injector can obtain its OrderListView: get() calls
 * provideOrderListView and throws NullPointerException on a null result, whereas the static
 * provideOrderListView passes the module's value through unchecked.
 */
package com.quadefen.multipro.order;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderPresenterFactory implements Factory<OrderContract.OrderListView> {
    private final OrderModule module;

    public OrderPresenterFactory(OrderModule module) {
        this.module = module;
    }

    public static Factory<OrderContract.OrderListView> create(OrderModule module) {
        return new OrderPresenterFactory(module);
    }

    public static OrderContract.OrderListView provideOrderListView(OrderModule module) {
        return module.provideOrderListView();
    }

    @Override
    public OrderContract.OrderListView get() {
        return Preconditions.checkNotNull(this.module.provideOrderListView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
