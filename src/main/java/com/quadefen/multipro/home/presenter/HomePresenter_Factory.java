/*
 * Builds a HomePresenter from two providers, calling each provider once per get call.
 */
package com.quadefen.multipro.home.presenter;

import com.quadefen.multipro.data.remote.RestApiService;
import com.quadefen.multipro.home.HomeContract;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<RestApiService> apiServiceProvider;

  private final Provider<HomeContract.HomeView> viewProvider;

  public HomePresenter_Factory(
      Provider<RestApiService> apiServiceProvider, Provider<HomeContract.HomeView> viewProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public HomePresenter get() {
    HomePresenter presenter = new HomePresenter(apiServiceProvider.get(), viewProvider.get());
    // Runs members injection, which calls bindView, so the view receives the presenter before it
    // is returned.
    HomePresenter_MembersInjector.injectPresenter(presenter);
    return presenter;
  }

  public static Factory<HomePresenter> create(
      Provider<RestApiService> apiServiceProvider, Provider<HomeContract.HomeView> viewProvider) {
    // Stores the providers only; nothing is fetched until get is called.
    return new HomePresenter_Factory(apiServiceProvider, viewProvider);
  }

  public static HomePresenter newInstance(
      RestApiService apiService, HomeContract.HomeView view) {
    // Unlike get, this skips members injection, so bindView is not called and the caller must call
    // it.
    return new HomePresenter(apiService, view);
  }
}
