/*
 * Dagger members injector for OnlineGoodsListFragment: create wraps a ShopPresenterImpl provider,
 * and injectMembers gets one presenter from it and passes it to the static injectPresenter, which
 * assigns the fragment's field directly.
 */
package com.quadefen.multipro.onlineshop.ui;

import com.quadefen.multipro.mvp.presenter.ShopPresenterImpl;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnlineGoodsListFragmentMembersInjector implements MembersInjector<OnlineGoodsListFragment> {
  private final Provider<ShopPresenterImpl> presenterProvider;

  public OnlineGoodsListFragmentMembersInjector(Provider<ShopPresenterImpl> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OnlineGoodsListFragment> create(
      Provider<ShopPresenterImpl> presenterProvider) {
    return new OnlineGoodsListFragmentMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OnlineGoodsListFragment instance) {
    // Calls the provider once per injection. Whether this is a new or a shared presenter depends
    // on how the provider is scoped.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OnlineGoodsListFragment instance,
      ShopPresenterImpl presenter) {
    // Writes the field from another class, so the fragment's presenter field cannot be private.
    instance.presenter = presenter;
  }
}
