/*
 * Supplies OrderPayPresenterImpl to the injector: get builds one from the two providers and passes
 * it to ComponentMembersInjector.inject_OrderPayPresenter before returning it, while newInstance
 * only constructs it.
 */
package com.quadefen.multipro.home.injection;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.order.di.OrderContract;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OrderPayPresenter_Factory implements Factory<OrderPayPresenterImpl> {
  private final Provider<RestApiService> apiServiceProvider;

  private final Provider<OrderContract.OrderPayView> viewProvider;

  public OrderPayPresenter_Factory(
      Provider<RestApiService> apiServiceProvider,
      Provider<OrderContract.OrderPayView> viewProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public OrderPayPresenterImpl get() {
    OrderPayPresenterImpl instance =
        new OrderPayPresenterImpl(apiServiceProvider.get(), viewProvider.get());
    // The same call DaggerOnlineOrderComponent makes in injectPayPresenter, so both creation paths
    // finish the presenter the same way.
    ComponentMembersInjector.inject_OrderPayPresenter(instance);
    return instance;
  }

  /**
   * Wraps the providers in a new factory; nothing is resolved until get is called.
   */
  public static Factory<OrderPayPresenterImpl> create(
      Provider<RestApiService> apiServiceProvider,
      Provider<OrderContract.OrderPayView> viewProvider) {
    return new OrderPayPresenter_Factory(apiServiceProvider, viewProvider);
  }

  /** Proxies {@link OrderPayPresenterImpl#OrderPayPresenterImpl(RestApiService, OrderContract.OrderPayView)}. */
  public static OrderPayPresenterImpl newInstance(
      RestApiService apiService, OrderContract.OrderPayView view) {
    return new OrderPayPresenterImpl(apiService, view);
  }
}
