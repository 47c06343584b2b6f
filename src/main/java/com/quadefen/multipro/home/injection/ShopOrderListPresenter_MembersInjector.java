/*
 * Applies member injection to ShopOrderListPresenterImpl, which is the single attachToView call;
 * injectMembers and the static injectPresenter do the same thing, the static form being what the
 * factory and component call.
 */
package com.quadefen.multipro.home.injection;

import dagger.MembersInjector;

public final class ShopOrderListPresenter_MembersInjector
    implements MembersInjector<ShopOrderListPresenterImpl> {

  public ShopOrderListPresenter_MembersInjector() {}

  public static MembersInjector<ShopOrderListPresenterImpl> create() {
    return new ShopOrderListPresenter_MembersInjector();
  }

  @Override
  public void injectMembers(ShopOrderListPresenterImpl instance) {
    injectPresenter(instance);
  }

  public static void injectPresenter(ShopOrderListPresenterImpl instance) {
    instance.attachToView();
  }
}
