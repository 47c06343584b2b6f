/*
 * Wraps an OrderModule so the injector can obtain its OrderDetailsView: get() reads the module
 * each time it is called and throws NullPointerException on null, while the static
 * provideOrderDetailsView returns the module's value, null included, unchecked.
 */
package com.quadefen.multipro.order;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderRouterFactory implements Factory<OrderContract.OrderDetailsView> {
    private final OrderModule module;

    public OrderRouterFactory(OrderModule module) {
        this.module = module;
    }

    public static Factory<OrderContract.OrderDetailsView> create(OrderModule module) {
        return new OrderRouterFactory(module);
    }

    public static OrderContract.OrderDetailsView provideOrderDetailsView(OrderModule module) {
        return module.provideOrderDetailsView();
    }

    @Override
    public OrderContract.OrderDetailsView get() {
        return Preconditions.checkNotNull(this.module.provideOrderDetailsView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
