/*
 * Builds OrderDetailsPresenter instances for the dependency graph. get takes a RestApiService and
 * a view from its two providers, constructs the presenter, and then runs the member-injection step
 * that calls attachView, which hands the finished presenter to the view. create wraps the
 * providers in a new factory, while newInstance only constructs the object and skips that step.
 */
package com.quadefen.multipro.order.details;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.order.OrderContract;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OrderDetailsPresenter_Factory
        implements Factory<OrderDetailsPresenter> {
    private final Provider<RestApiService> restApiServiceProvider;

    private final Provider<OrderContract.OrderDetailsView> viewProvider;

    public OrderDetailsPresenter_Factory(
            Provider<RestApiService> restApiServiceProvider,
            Provider<OrderContract.OrderDetailsView> viewProvider) {

        this.restApiServiceProvider = restApiServiceProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public OrderDetailsPresenter get() {
        OrderDetailsPresenter instance =
                newInstance(restApiServiceProvider.get(), viewProvider.get());
        // Without this call the view never receives its presenter, because newInstance alone does
        // not call attachView.
        OrderDetailsPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    public static OrderDetailsPresenter newInstance(
            RestApiService restApiService,
            OrderContract.OrderDetailsView view) {
        return new OrderDetailsPresenter(restApiService, view);
    }

    public static Factory<OrderDetailsPresenter> create(
            Provider<RestApiService> restApiServiceProvider,
            Provider<OrderContract.OrderDetailsView> viewProvider) {
        return new OrderDetailsPresenter_Factory(
                restApiServiceProvider, viewProvider);
    }
}
