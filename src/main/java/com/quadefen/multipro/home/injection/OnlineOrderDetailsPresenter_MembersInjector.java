/*
 * Runs member injection for OnlineOrderDetailsPresenterImpl, which is the single attachToView
 * call; the static injectPresenter is what the factory and DaggerOnlineOrderComponent call
 * directly, while injectMembers serves callers holding the injector object.
 */
package com.quadefen.multipro.home.injection;

import dagger.MembersInjector;

public final class OnlineOrderDetailsPresenter_MembersInjector
    implements MembersInjector<OnlineOrderDetailsPresenterImpl> {

  public OnlineOrderDetailsPresenter_MembersInjector() {}

  public static MembersInjector<OnlineOrderDetailsPresenterImpl> create() {
    return new OnlineOrderDetailsPresenter_MembersInjector();
  }

  @Override
  public void injectMembers(OnlineOrderDetailsPresenterImpl instance) {
    injectPresenter(instance);
  }

  public static void injectPresenter(OnlineOrderDetailsPresenterImpl instance) {
    instance.attachToView();
  }
}
