/*
 * Builds OnlineOrderDetailsPresenterImpl from two providers for the injector. get pulls a
 * RestApiService and a view from the providers on each call, constructs the presenter and runs
 * injectPresenter so attachToView links it to the view before it is returned.
 */
package com.quadefen.multipro.home.injection;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.order.di.OrderContract;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OnlineOrderDetailsPresenter_Factory
    implements Factory<OnlineOrderDetailsPresenterImpl> {
  private final Provider<RestApiService> apiServiceProvider;

  private final Provider<OrderContract.OnlineOrderDetailsView> viewProvider;

  public OnlineOrderDetailsPresenter_Factory(
      Provider<RestApiService> apiServiceProvider,
      Provider<OrderContract.OnlineOrderDetailsView> viewProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public OnlineOrderDetailsPresenterImpl get() {
    OnlineOrderDetailsPresenterImpl instance =
        new OnlineOrderDetailsPresenterImpl(apiServiceProvider.get(), viewProvider.get());
    // Without this step the view would not receive the presenter through setPresenter.
    OnlineOrderDetailsPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  /**
   * Wraps the providers in a new factory; nothing is resolved until get is called.
   */
  public static Factory<OnlineOrderDetailsPresenterImpl> create(
      Provider<RestApiService> apiServiceProvider,
      Provider<OrderContract.OnlineOrderDetailsView> viewProvider) {
    return new OnlineOrderDetailsPresenter_Factory(apiServiceProvider, viewProvider);
  }

  /** Proxies {@link OnlineOrderDetailsPresenterImpl#OnlineOrderDetailsPresenterImpl(RestApiService, OrderContract.OnlineOrderDetailsView)}. */
  public static OnlineOrderDetailsPresenterImpl newInstance(
      RestApiService apiService, OrderContract.OnlineOrderDetailsView view) {
    return new OnlineOrderDetailsPresenterImpl(apiService, view);
  }
}
