/*
 * Performs HomePresenter's members injection: injectMembers and injectPresenter both only call
 * bindView, so the view receives the presenter.
 */
package com.quadefen.multipro.home.presenter;

import dagger.MembersInjector;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  @Override
  public void injectMembers(HomePresenter instance) {
    injectPresenter(instance);
  }

  public static MembersInjector<HomePresenter> create() {
    return new HomePresenter_MembersInjector();
  }

  public static void injectPresenter(HomePresenter instance) {
    instance.bindView();
  }
}
