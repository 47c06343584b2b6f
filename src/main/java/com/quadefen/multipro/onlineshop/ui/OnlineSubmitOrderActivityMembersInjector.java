/*
 * Dagger members injector for OnlineSubmitOrderActivity: create wraps a ShopOrderPresenter
 * provider, and injectMembers gets one presenter from it and passes it to the static
 * injectPresenter, which assigns the activity's field directly.
 */
package com.quadefen.multipro.onlineshop.ui;

import com.quadefen.multipro.mvp.presenter.ShopOrderPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnlineSubmitOrderActivityMembersInjector implements MembersInjector<OnlineSubmitOrderActivity> {
  private final Provider<ShopOrderPresenter> presenterProvider;

  public OnlineSubmitOrderActivityMembersInjector(Provider<ShopOrderPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OnlineSubmitOrderActivity> create(
      Provider<ShopOrderPresenter> presenterProvider) {
    return new OnlineSubmitOrderActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnlineSubmitOrderActivity instance) {
    // Calls the provider once per injection. Whether this is a new or a shared presenter depends
    // on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OnlineSubmitOrderActivity instance,
      ShopOrderPresenter presenter) {
    // Writes the field from another class, so presenter in OnlineSubmitOrderActivity cannot be
    // private.
    instance.presenter = presenter;
  }
}
