/*
 * Dagger members injector for ShopOrderPresenter; its single injection step calls attachView to
 * bind the presenter to its view.
 */
package com.quadefen.multipro.mvp.presenter;

import dagger.MembersInjector;

/**
 * 门店-订单提交Presenter注入
 */

public final class ShopOrderPresenter_MembersInjector implements MembersInjector<ShopOrderPresenter> {
  @Override
  public void injectMembers(ShopOrderPresenter instance) {
    injectPresenter(instance);
  }

  public static MembersInjector<ShopOrderPresenter> create() {
    return new ShopOrderPresenter_MembersInjector();
  }

  /**
   * Used both by injectMembers and by the factory's get.
   */
  public static void injectPresenter(ShopOrderPresenter instance) {
    instance.attachView();
  }
}
