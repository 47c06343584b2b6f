/*
 * Adapts OnlineOrderModule.providePayView to a Factory; get throws NullPointerException when the
 * module holds no pay view, and the static proxy returns the module's value without that check.
 */
package com.quadefen.multipro.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OrderPayViewFactory
    implements Factory<OrderContract.OrderPayView> {
  private final OnlineOrderModule module;

  public OrderPayViewFactory(OnlineOrderModule module) {
    this.module = module;
  }

  @Override
  public OrderContract.OrderPayView get() {
    return Preconditions.checkNotNull(module.providePayView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrderContract.OrderPayView> create(
      OnlineOrderModule module) {
    return new OrderPayViewFactory(module);
  }

  /** Proxies {@link OnlineOrderModule#providePayView()}. */
  public static OrderContract.OrderPayView proxyProvidePayView(OnlineOrderModule instance) {
    return instance.providePayView();
  }
}
