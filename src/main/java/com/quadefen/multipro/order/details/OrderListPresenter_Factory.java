/*
 * Creates OrderListPresenter instances for dependency injection from a service provider and a view
 * provider.
 */
package com.quadefen.multipro.order.details;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.order.OrderContract.OrderListView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderListPresenter_Factory implements Factory<OrderListPresenter>{
  private final Provider<RestApiService> restApiServiceProvider;

  private final Provider<OrderListView> viewProvider;

  public OrderListPresenter_Factory(Provider<RestApiService> restApiServiceProvider, Provider<OrderListView> viewProvider) {
    this.restApiServiceProvider = restApiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override 
  public OrderListPresenter get() {
    // Each get call pulls fresh values from both providers and then attaches the presenter, so a
    // caller only receives a presenter already registered with its view.
    OrderListPresenter instance = newInstance(restApiServiceProvider.get(), viewProvider.get());
    OrderListPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  /**
   * Builds a presenter without registering it with its view; get adds that step.
   */
  public static OrderListPresenter newInstance(RestApiService restApiService, OrderListView view) {
    return new OrderListPresenter(restApiService, view);
  }
  public static Factory<OrderListPresenter> create(Provider<RestApiService> restApiServiceProvider, Provider<OrderListView> viewProvider) {
    return new OrderListPresenter_Factory(restApiServiceProvider, viewProvider);
  }
}
