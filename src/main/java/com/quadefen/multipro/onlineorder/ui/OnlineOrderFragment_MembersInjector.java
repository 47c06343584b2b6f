/*
 * Gives an OnlineOrderFragment its ShopOrderListPresenterImpl. create wraps the Provider in a new
 * injector. injectMembers pulls one presenter from the Provider per call and passes it to
 * injectPresenter, which assigns the fragment's package-visible presenter field and can also be
 * called on its own with a ready presenter.
 */
package com.quadefen.multipro.onlineorder.ui;

import com.quadefen.multipro.home.injection.ShopOrderListPresenterImpl;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OnlineOrderFragment_MembersInjector implements MembersInjector<OnlineOrderFragment> {
  private final Provider<ShopOrderListPresenterImpl> presenterProvider;

  public OnlineOrderFragment_MembersInjector(Provider<ShopOrderListPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OnlineOrderFragment> create(
      Provider<ShopOrderListPresenterImpl> presenterProvider) {
    return new OnlineOrderFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnlineOrderFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OnlineOrderFragment instance,
      ShopOrderListPresenterImpl presenter) {
    instance.presenter = presenter;
  }
}
