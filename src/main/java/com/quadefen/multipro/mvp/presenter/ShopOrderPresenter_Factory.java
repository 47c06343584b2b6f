/*
 * Dagger Factory that builds a ShopOrderPresenter from a RestApiService provider and a
 * SubmitOrderView provider. get constructs the presenter with values from both providers and then
 * runs members injection, so attachView has registered the presenter with its view before it is
 * returned.
 */
package com.quadefen.multipro.mvp.presenter;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.mvp.ShopContract;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * 门店-订单提交Presenterfactory生成实体
 */

public final class ShopOrderPresenter_Factory implements Factory<ShopOrderPresenter> {
  private final Provider<RestApiService> apiServiceProvider;

  private final Provider<ShopContract.SubmitOrderView> viewProvider;

  public ShopOrderPresenter_Factory(Provider<RestApiService> apiServiceProvider,
      Provider<ShopContract.SubmitOrderView> viewProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public ShopOrderPresenter get() {
    ShopOrderPresenter instance = new ShopOrderPresenter(apiServiceProvider.get(), viewProvider.get());
    // Without this step the view would never receive its presenter.
    ShopOrderPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  public static Factory<ShopOrderPresenter> create(Provider<RestApiService> apiServiceProvider,
      Provider<ShopContract.SubmitOrderView> viewProvider) {
    return new ShopOrderPresenter_Factory(apiServiceProvider, viewProvider);
  }

  /** Proxies {@link ShopOrderPresenter#ShopOrderPresenter(RestApiService, ShopContract.SubmitOrderView)}. */
  public static ShopOrderPresenter newShopOrderPresenter(RestApiService apiService,
      ShopContract.SubmitOrderView view) {
    // Skips members injection, so attachView is not called and the view is not told about this
    // presenter.
    return new ShopOrderPresenter(apiService, view);
  }
}
