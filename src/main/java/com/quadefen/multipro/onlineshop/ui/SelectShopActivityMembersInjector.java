/*
 * Dagger members injector for SelectShopActivity: create wraps a ShopListPresenter provider, and
 * injectMembers gets one presenter from it and hands it to the static injectPresenter, which
 * writes the activity's package-visible field.
 */
package com.quadefen.multipro.onlineshop.ui;

import com.quadefen.multipro.mvp.presenter.ShopListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SelectShopActivityMembersInjector implements MembersInjector<SelectShopActivity> {
  private final Provider<ShopListPresenter> presenterProvider;

  public SelectShopActivityMembersInjector(Provider<ShopListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectShopActivity> create(
      Provider<ShopListPresenter> presenterProvider) {
    return new SelectShopActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectShopActivity instance) {
    // Calls the provider once per injection. Whether this is a new or a shared presenter depends
    // on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelectShopActivity instance, ShopListPresenter presenter) {
    // Needs the field to be non-private, which is why SelectShopActivity declares presenter
    // without a modifier.
    instance.presenter = presenter;
  }
}
