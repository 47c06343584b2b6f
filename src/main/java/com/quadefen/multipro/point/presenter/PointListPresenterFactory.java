/*
 * Builds PointListPresenter from providers for RestApiService and the list view. get pulls a
 * service and a view from the providers on each call and constructs the presenter. It then runs
 * PointListPresenterMembersInjector.injectPresenter, so bindView attaches the presenter to the
 * view before it is returned. newInstance only calls the constructor, leaving bindView unrun.
 * create wraps the two providers in a new factory.
 */
package com.quadefen.multipro.point.presenter;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.point.PointContract;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * 积分兑换的功能
 */

public final class PointListPresenterFactory implements Factory<PointListPresenter> {
    private final Provider<RestApiService> restApiServiceProvider;

    private final Provider<PointContract.PointListView> viewProvider;

    public PointListPresenterFactory(
            Provider<RestApiService> restApiServiceProvider,
            Provider<PointContract.PointListView> viewProvider) {
        this.restApiServiceProvider = restApiServiceProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public PointListPresenter get() {
        PointListPresenter instance =
                new PointListPresenter(restApiServiceProvider.get(), viewProvider.get());
        PointListPresenterMembersInjector.injectPresenter(instance);
        return instance;
    }

    public static PointListPresenter newInstance(
            RestApiService restApiService, PointContract.PointListView view) {
        return new PointListPresenter(restApiService, view);
    }

    public static Factory<PointListPresenter> create(
            Provider<RestApiService> restApiServiceProvider,
            Provider<PointContract.PointListView> viewProvider) {
        return new PointListPresenterFactory(restApiServiceProvider, viewProvider);
    }
}
