/*
 * Wraps OnlineOrderModule.provideDetailsView as a Factory: get asks the module on each call and
 * throws NullPointerException if it holds no details view, while proxyProvideDetailsView returns
 * the module's value with no null check.
 */
package com.quadefen.multipro.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DetailsViewFactory
    implements Factory<OrderContract.OnlineOrderDetailsView> {
  private final OnlineOrderModule module;

  public DetailsViewFactory(OnlineOrderModule module) {
    this.module = module;
  }

  @Override
  public OrderContract.OnlineOrderDetailsView get() {
    return Preconditions.checkNotNull(module.provideDetailsView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrderContract.OnlineOrderDetailsView> create(
      OnlineOrderModule module) {
    return new DetailsViewFactory(module);
  }

  /** Proxies {@link OnlineOrderModule#provideDetailsView()}. */
  public static OrderContract.OnlineOrderDetailsView proxyProvideDetailsView(OnlineOrderModule instance) {
    return instance.provideDetailsView();
  }
}
