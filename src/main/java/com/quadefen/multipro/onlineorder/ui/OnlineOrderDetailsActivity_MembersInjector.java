/*
 * Sets the presenter field of an OnlineOrderDetailsActivity from a Provider of
 * OnlineOrderDetailsPresenterImpl. The Provider is kept from construction. Each injectMembers call
 * asks it for a presenter and hands that to the static injectPresenter, which writes the field
 * directly, so the activity's presenter field must stay visible to this package.
 */
package com.quadefen.multipro.onlineorder.ui;

import com.quadefen.multipro.home.injection.OnlineOrderDetailsPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnlineOrderDetailsActivity_MembersInjector implements MembersInjector<OnlineOrderDetailsActivity> {
  private final Provider<OnlineOrderDetailsPresenterImpl> presenterProvider;

  public OnlineOrderDetailsActivity_MembersInjector(
      Provider<OnlineOrderDetailsPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OnlineOrderDetailsActivity> create(
      Provider<OnlineOrderDetailsPresenterImpl> presenterProvider) {
    return new OnlineOrderDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnlineOrderDetailsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OnlineOrderDetailsActivity instance,
      OnlineOrderDetailsPresenterImpl presenter) {
    instance.presenter = presenter;
  }
}
