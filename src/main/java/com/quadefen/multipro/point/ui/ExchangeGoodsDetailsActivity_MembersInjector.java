/*
 * Sets the presenter field of an ExchangeGoodsDetailsActivity to a PointDetailPresenter:
 * injectMembers pulls one from the stored provider and passes it to the static injectPresenter,
 * which also accepts a presenter supplied directly.
 */
package com.quadefen.multipro.point.ui;

import com.quadefen.multipro.point.presenter.PointDetailPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExchangeGoodsDetailsActivity_MembersInjector
    implements MembersInjector<ExchangeGoodsDetailsActivity> {
  private final Provider<PointDetailPresenter> presenterProvider;

  public ExchangeGoodsDetailsActivity_MembersInjector(
      Provider<PointDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExchangeGoodsDetailsActivity> create(
      Provider<PointDetailPresenter> presenterProvider) {
    return new ExchangeGoodsDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExchangeGoodsDetailsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ExchangeGoodsDetailsActivity instance,
      PointDetailPresenter presenter) {
    // Writes the field directly, so presenter must stay non-private and visible within this
    // package.
    instance.presenter = presenter;
  }
}
