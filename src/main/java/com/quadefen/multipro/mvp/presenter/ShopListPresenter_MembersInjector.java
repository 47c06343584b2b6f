/*
 * Dagger members injector for ShopListPresenter; its single injection step calls attachView to
 * bind the presenter to its view.
 */
package com.quadefen.multipro.mvp.presenter;

import dagger.MembersInjector;

public final class ShopListPresenter_MembersInjector implements MembersInjector<ShopListPresenter> {
  @Override
  public void injectMembers(ShopListPresenter instance) {
    injectPresenter(instance);
  }

  public static MembersInjector<ShopListPresenter> create() {
    return new ShopListPresenter_MembersInjector();
  }

  /**
   * Used both by injectMembers and by the factory's get.
   */
  public static void injectPresenter(ShopListPresenter instance) {
    instance.attachView();
  }
}
