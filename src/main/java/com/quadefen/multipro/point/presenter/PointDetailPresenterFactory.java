/*
 * Builds PointDetailPresenter from providers for RestApiService and the detail view. get pulls a
 * service and a view from the providers on each call and constructs the presenter. It then runs
 * PointDetailPresenterMembersInjector.injectPresenter, so bindView attaches the presenter to the
 * view. newInstance only calls the constructor, so bindView has not run on what it returns. create
 * wraps the two providers in a new factory.
 */
package com.quadefen.multipro.point.presenter;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.point.PointContract;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PointDetailPresenterFactory implements Factory<PointDetailPresenter> {
  private final Provider<RestApiService> restApiServiceProvider;

  private final Provider<PointContract.PointGoodsDetailsView> viewProvider;

  public PointDetailPresenterFactory(
      Provider<RestApiService> restApiServiceProvider,
      Provider<PointContract.PointGoodsDetailsView> viewProvider) {
    this.restApiServiceProvider = restApiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public PointDetailPresenter get() {
    PointDetailPresenter instance =
        new PointDetailPresenter(restApiServiceProvider.get(), viewProvider.get());
    PointDetailPresenterMembersInjector.injectPresenter(instance);
    return instance;
  }

  public static PointDetailPresenter newInstance(
      RestApiService restApiService, PointContract.PointGoodsDetailsView view) {
    return new PointDetailPresenter(restApiService, view);
  }

  public static Factory<PointDetailPresenter> create(
      Provider<RestApiService> restApiServiceProvider,
      Provider<PointContract.PointGoodsDetailsView> viewProvider) {
    return new PointDetailPresenterFactory(restApiServiceProvider, viewProvider);
  }
}
