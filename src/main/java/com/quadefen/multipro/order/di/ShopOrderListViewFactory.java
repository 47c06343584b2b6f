/*
 * Adapts OnlineOrderModule.provideShopOrderListView to a Factory; get throws NullPointerException
 * when the module holds no shop order list view, and the static proxy returns the module's value
 * without that check.
 */
package com.quadefen.multipro.order.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShopOrderListViewFactory
    implements Factory<OrderContract.ShopOrderListView> {
  private final OnlineOrderModule module;

  public ShopOrderListViewFactory(OnlineOrderModule module) {
    this.module = module;
  }

  @Override
  public OrderContract.ShopOrderListView get() {
    return Preconditions.checkNotNull(module.provideShopOrderListView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrderContract.ShopOrderListView> create(
      OnlineOrderModule module) {
    return new ShopOrderListViewFactory(module);
  }

  /** Proxies {@link OnlineOrderModule#provideShopOrderListView()}. */
  public static OrderContract.ShopOrderListView proxyProvideShopOrderListView(OnlineOrderModule instance) {
    return instance.provideShopOrderListView();
  }
}
