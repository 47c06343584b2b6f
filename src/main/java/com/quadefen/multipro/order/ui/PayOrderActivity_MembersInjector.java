/*
 * Gives a PayOrderActivity its PayPresenter through Dagger's MembersInjector. injectMembers takes
 * a presenter from the Provider on every call and passes it to the static injectPresenter.
 * injectPresenter assigns it to the activity's presenter field, which therefore cannot be private.
 */
package com.quadefen.multipro.order.ui;

import com.quadefen.multipro.order.details.PayPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PayOrderActivity_MembersInjector implements MembersInjector<PayOrderActivity> {
  private final Provider<PayPresenter> presenterProvider;

  public PayOrderActivity_MembersInjector(Provider<PayPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PayOrderActivity> create(
      Provider<PayPresenter> presenterProvider) {
    return new PayOrderActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PayOrderActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PayOrderActivity instance, PayPresenter presenter) {
    instance.presenter = presenter;
  }
}
