/*
 * Dagger members injector for OnlineGoodsDialogActivity: create wraps a GoodsPresenter provider,
 * and injectMembers gets one presenter from it and passes it to the static injectPresenter, which
 * writes the activity's field directly.
 */
package com.quadefen.multipro.onlineshop.ui;

import com.quadefen.multipro.mvp.presenter.GoodsPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnlineGoodsDialogActivityMembersInjector implements MembersInjector<OnlineGoodsDialogActivity> {
  private final Provider<GoodsPresenter> presenterProvider;

  public OnlineGoodsDialogActivityMembersInjector(Provider<GoodsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OnlineGoodsDialogActivity> create(
      Provider<GoodsPresenter> presenterProvider) {
    return new OnlineGoodsDialogActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnlineGoodsDialogActivity instance) {
    // Calls the provider once per injection. Whether this is a new or a shared presenter depends
    // on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OnlineGoodsDialogActivity instance,
      GoodsPresenter presenter) {
    // Writes the field from another class, so presenter in OnlineGoodsDialogActivity cannot be
    // private.
    instance.presenter = presenter;
  }
}
