/*
 * Creates PayPresenter instances for dependency injection from a service provider and a view
 * provider.
 */
package com.quadefen.multipro.order.details;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.order.OrderContract.OrderPayView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PayPresenter_Factory implements Factory<PayPresenter>{
  private final Provider<RestApiService> restApiServiceProvider;

  private final Provider<OrderPayView> viewProvider;

  public PayPresenter_Factory(Provider<RestApiService> restApiServiceProvider, Provider<OrderPayView> viewProvider) {
    this.restApiServiceProvider = restApiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override 
  public PayPresenter get() {
    // Each get call pulls fresh provider values and then attaches the presenter, so a caller only
    // receives a presenter already registered with its view.
    PayPresenter instance = newInstance(restApiServiceProvider.get(), viewProvider.get());
    PayPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  /**
   * Builds a presenter without registering it with its view.
   */
  public static PayPresenter newInstance(RestApiService restApiService, OrderPayView view) {
    return new PayPresenter(restApiService, view);
  }
  public static Factory<PayPresenter> create(Provider<RestApiService> restApiServiceProvider, Provider<OrderPayView> viewProvider) {
    return new PayPresenter_Factory(restApiServiceProvider, viewProvider);
  }
}
