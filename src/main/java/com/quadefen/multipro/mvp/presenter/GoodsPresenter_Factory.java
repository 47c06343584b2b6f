/*
 * Creates GoodsPresenter instances. get pulls the service and view from their providers,
 * constructs the presenter and runs its member injection, so the presenter has already registered
 * with its view. newInstance only constructs it and leaves registration to the caller.
 * DaggerShopComponent uses newInstance and then calls injectGoodsPresenter.
 */
package com.quadefen.multipro.mvp.presenter;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.mvp.ShopContract;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GoodsPresenter_Factory implements Factory<GoodsPresenter> {
    private final Provider<RestApiService> apiServiceProvider;

    private final Provider<ShopContract.GoodsDialogView> viewProvider;

    public GoodsPresenter_Factory(Provider<RestApiService> apiServiceProvider, Provider<ShopContract.GoodsDialogView> viewProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.viewProvider = viewProvider;
    }

    public static Factory<GoodsPresenter> create(Provider<RestApiService> apiServiceProvider, Provider<ShopContract.GoodsDialogView> viewProvider) {
        return new GoodsPresenter_Factory(apiServiceProvider, viewProvider);
    }

    @Override
    public GoodsPresenter get() {
        // Each call to get asks the providers again and builds a new presenter.
        GoodsPresenter instance = new GoodsPresenter(apiServiceProvider.get(), viewProvider.get());
        GoodsPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    public static GoodsPresenter newInstance(RestApiService apiService, ShopContract.GoodsDialogView view) {
        return new GoodsPresenter(apiService, view);
    }
}
