/*
 * Gives a PaySuccessActivity an OrderDetailsPresenter through Dagger's MembersInjector. Note the
 * type: it differs from the OrderDetailPresenter used for goods order details. injectMembers takes
 * a presenter from the Provider on every call, and injectPresenter assigns it to the activity's
 * presenter field.
 */
package com.quadefen.multipro.order.ui;

import com.quadefen.multipro.order.details.OrderDetailsPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PaySuccessActivity_MembersInjector implements MembersInjector<PaySuccessActivity> {
  private final Provider<OrderDetailsPresenter> presenterProvider;

  public PaySuccessActivity_MembersInjector(Provider<OrderDetailsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PaySuccessActivity> create(
      Provider<OrderDetailsPresenter> presenterProvider) {
    return new PaySuccessActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PaySuccessActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PaySuccessActivity instance, OrderDetailsPresenter presenter) {
    instance.presenter = presenter;
  }
}
