/*
 * Dagger Factory that builds a ShopListPresenter from a RestApiService provider and a ShopListView
 * provider. get constructs the presenter with values from both providers and then runs members
 * injection, so attachView has registered the presenter with its view before it is returned.
 */
package com.quadefen.multipro.mvp.presenter;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.mvp.ShopContract;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShopListPresenter_Factory implements Factory<ShopListPresenter> {
  private final Provider<RestApiService> apiServiceProvider;

  private final Provider<ShopContract.ShopListView> viewProvider;

  public ShopListPresenter_Factory(Provider<RestApiService> apiServiceProvider,
      Provider<ShopContract.ShopListView> viewProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShopListPresenter get() {
    ShopListPresenter instance = new ShopListPresenter(apiServiceProvider.get(), viewProvider.get());
    // Without this step the view would never receive its presenter.
    ShopListPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  public static Factory<ShopListPresenter> create(Provider<RestApiService> apiServiceProvider,
      Provider<ShopContract.ShopListView> viewProvider) {
    return new ShopListPresenter_Factory(apiServiceProvider, viewProvider);
  }

  /** Proxies {@link ShopListPresenter#ShopListPresenter(RestApiService, ShopContract.ShopListView)}. */
  public static ShopListPresenter newShopListPresenter(
      RestApiService apiService, ShopContract.ShopListView view) {
    // Skips members injection, so attachView is not called on the returned presenter.
    return new ShopListPresenter(apiService, view);
  }
}
