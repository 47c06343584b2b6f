/*
 * Creates OrderDetailPresenter instances for dependency injection from a service provider and a
 * view provider.
 */
package com.quadefen.multipro.order.details;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.order.OrderContract.OrderOperateView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrderDetailPresenter_Factory implements Factory<OrderDetailPresenter>{
  private final Provider<RestApiService> restApiServiceProvider;

  private final Provider<OrderOperateView> viewProvider;

  public OrderDetailPresenter_Factory(Provider<RestApiService> restApiServiceProvider, Provider<OrderOperateView> viewProvider) {
    this.restApiServiceProvider = restApiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override 
  public OrderDetailPresenter get() {
    // Each get call pulls fresh values from both providers and then attaches the presenter to its
    // view, so a caller only receives a presenter its view already holds.
    OrderDetailPresenter instance = newInstance(restApiServiceProvider.get(), viewProvider.get());
    OrderDetailPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  /**
   * Builds a presenter without registering it with the view; get adds that step.
   */
  public static OrderDetailPresenter newInstance(RestApiService restApiService, OrderOperateView view) {
    return new OrderDetailPresenter(restApiService, view);
  }
  public static Factory<OrderDetailPresenter> create(Provider<RestApiService> restApiServiceProvider, Provider<OrderOperateView> viewProvider) {
    return new OrderDetailPresenter_Factory(restApiServiceProvider, viewProvider);
  }
}
