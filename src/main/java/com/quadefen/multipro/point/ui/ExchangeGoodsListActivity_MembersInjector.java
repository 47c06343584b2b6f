/*
 * Sets the presenter field of an ExchangeGoodsListActivity to a PointListPresenter; injectMembers
 * pulls one from the stored provider and passes it to the static injectPresenter, which also
 * accepts a presenter supplied directly.
 */
package com.quadefen.multipro.point.ui;

import com.quadefen.multipro.point.presenter.PointListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExchangeGoodsListActivity_MembersInjector
    implements MembersInjector<ExchangeGoodsListActivity> {
  private final Provider<PointListPresenter> presenterProvider;

  public ExchangeGoodsListActivity_MembersInjector(
      Provider<PointListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExchangeGoodsListActivity> create(
      Provider<PointListPresenter> presenterProvider) {
    return new ExchangeGoodsListActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExchangeGoodsListActivity instance) {
    // The provider is asked only when injection runs, not when this injector is created.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ExchangeGoodsListActivity instance,
      PointListPresenter presenter) {
    instance.presenter = presenter;
  }
}
