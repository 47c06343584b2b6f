/*
 * Gives a GoodsOrderDetailsActivity its OrderDetailPresenter through Dagger's MembersInjector
 * contract: create wraps a Provider, injectMembers asks that Provider for a presenter on every
 * call, and injectPresenter writes the result straight into the activity's presenter field.
 */
package com.quadefen.multipro.order.ui;

import com.quadefen.multipro.order.details.OrderDetailPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class GoodsOrderDetailsActivity_MembersInjector
    implements MembersInjector<GoodsOrderDetailsActivity> {
  private final Provider<OrderDetailPresenter> presenterProvider;

  public GoodsOrderDetailsActivity_MembersInjector(
      Provider<OrderDetailPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GoodsOrderDetailsActivity> create(
      Provider<OrderDetailPresenter> presenterProvider) {
    return new GoodsOrderDetailsActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GoodsOrderDetailsActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      GoodsOrderDetailsActivity instance, OrderDetailPresenter presenter) {
    // A direct field write, so the presenter field cannot be private, and a null presenter is
    // stored as it is.
    instance.presenter = presenter;
  }
}
