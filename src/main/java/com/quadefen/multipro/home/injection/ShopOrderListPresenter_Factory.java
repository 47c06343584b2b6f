/*
 * Supplies ShopOrderListPresenterImpl to the injector. get resolves both providers, constructs the
 * presenter and calls ShopOrderListPresenter_MembersInjector.injectPresenter so it is attached to
 * its view before being returned; newInstance only constructs.
 */
package com.quadefen.multipro.home.injection;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.order.di.OrderContract;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ShopOrderListPresenter_Factory implements Factory<ShopOrderListPresenterImpl> {
  private final Provider<RestApiService> apiServiceProvider;

  private final Provider<OrderContract.ShopOrderListView> viewProvider;

  public ShopOrderListPresenter_Factory(
      Provider<RestApiService> apiServiceProvider,
      Provider<OrderContract.ShopOrderListView> viewProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShopOrderListPresenterImpl get() {
    ShopOrderListPresenterImpl instance =
        new ShopOrderListPresenterImpl(apiServiceProvider.get(), viewProvider.get());
    // Skipping this leaves the view without a presenter, since attachToView is where setPresenter
    // happens.
    ShopOrderListPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  /**
   * Creates the factory without resolving the providers; they are read on each get.
   */
  public static Factory<ShopOrderListPresenterImpl> create(
      Provider<RestApiService> apiServiceProvider,
      Provider<OrderContract.ShopOrderListView> viewProvider) {
    return new ShopOrderListPresenter_Factory(apiServiceProvider, viewProvider);
  }

  /** Proxies {@link ShopOrderListPresenterImpl#ShopOrderListPresenterImpl(RestApiService, OrderContract.ShopOrderListView)}. */
  public static ShopOrderListPresenterImpl newInstance(
      RestApiService apiService, OrderContract.ShopOrderListView view) {
    return new ShopOrderListPresenterImpl(apiService, view);
  }
}
