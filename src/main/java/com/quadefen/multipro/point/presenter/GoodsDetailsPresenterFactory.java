/*
 * Dagger factory that builds an ExchangePresenter from a RestApiService provider and an
 * ExchangeSubmitView provider. get() asks each provider for a value, passes both to the
 * constructor, then runs GoodsDetailsPresenterMembersInjector.injectMembers2 so bindView is called
 * before the presenter is handed out. create() wraps the two providers in a new factory, while
 * newInstance() constructs directly from ready values and does not call bindView.
 */
package com.quadefen.multipro.point.presenter;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.point.PointContract.ExchangeSubmitView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoodsDetailsPresenterFactory implements Factory<ExchangePresenter> {
    private final Provider<RestApiService> apiServiceProvider;
    private final Provider<ExchangeSubmitView> pointGoodsModelProvider;

    public GoodsDetailsPresenterFactory(Provider<RestApiService> apiServiceProvider, Provider<ExchangeSubmitView> pointGoodsModelProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.pointGoodsModelProvider = pointGoodsModelProvider;
    }

    public static ExchangePresenter newInstance(RestApiService restApiService, ExchangeSubmitView pointGoodsView) {
        return new ExchangePresenter(restApiService, pointGoodsView);
    }

    public static Factory<ExchangePresenter> create(Provider<RestApiService> apiServiceProvider, Provider<ExchangeSubmitView> pointGoodsModelProvider) {
        return new GoodsDetailsPresenterFactory(apiServiceProvider, pointGoodsModelProvider);
    }

    @Override
    public ExchangePresenter get() {
        ExchangePresenter presenter = new ExchangePresenter((RestApiService) this.apiServiceProvider.get(), this.pointGoodsModelProvider.get());
        GoodsDetailsPresenterMembersInjector.injectMembers2(presenter);
        return presenter;
    }
}
