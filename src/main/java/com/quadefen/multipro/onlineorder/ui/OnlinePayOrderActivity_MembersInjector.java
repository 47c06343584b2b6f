/*
 * Fills the presenter field of OnlinePayOrderActivity with an OrderPayPresenterImpl. The Provider
 * given at construction or through create is asked once per injectMembers call. The result goes
 * through the static injectPresenter, which assigns the field directly, so the activity's
 * presenter field cannot be private.
 */
package com.quadefen.multipro.onlineorder.ui;

import com.quadefen.multipro.home.injection.OrderPayPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnlinePayOrderActivity_MembersInjector implements MembersInjector<OnlinePayOrderActivity> {
  private final Provider<OrderPayPresenterImpl> presenterProvider;

  public OnlinePayOrderActivity_MembersInjector(
      Provider<OrderPayPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OnlinePayOrderActivity> create(
      Provider<OrderPayPresenterImpl> presenterProvider) {
    return new OnlinePayOrderActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnlinePayOrderActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OnlinePayOrderActivity instance,
      OrderPayPresenterImpl presenter) {
    instance.presenter = presenter;
  }
}
