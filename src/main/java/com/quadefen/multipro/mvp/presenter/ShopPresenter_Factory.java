/*
 * Creates ShopPresenterImpl instances. get pulls the service and view from their providers,
 * constructs the presenter and runs its member injection, so the view already holds the presenter.
 * newInstance only constructs it, and DaggerShopComponent follows that with injectShopPresenter to
 * do the registration.
 */
package com.quadefen.multipro.mvp.presenter;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.mvp.ShopContract;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ShopPresenter_Factory implements Factory<ShopPresenterImpl> {
    private final Provider<RestApiService> apiServiceProvider;

    private final Provider<ShopContract.ShopView> viewProvider;

    public ShopPresenter_Factory(Provider<RestApiService> apiServiceProvider, Provider<ShopContract.ShopView> viewProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.viewProvider = viewProvider;
    }

    public static Factory<ShopPresenterImpl> create(Provider<RestApiService> apiServiceProvider, Provider<ShopContract.ShopView> viewProvider) {
        return new ShopPresenter_Factory(apiServiceProvider, viewProvider);
    }

    @Override
    public ShopPresenterImpl get() {
        // Each call asks the providers again and builds a new presenter, so page and disposables
        // start fresh.
        ShopPresenterImpl instance = new ShopPresenterImpl(apiServiceProvider.get(), viewProvider.get());
        ShopPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    public static ShopPresenterImpl newInstance(RestApiService apiService, ShopContract.ShopView view) {
        return new ShopPresenterImpl(apiService, view);
    }
}
