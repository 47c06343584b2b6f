/*
 * Gives an OrderAllFragment its OrderListPresenter through Dagger's MembersInjector. The stored
 * Provider is asked for a presenter each time injectMembers runs, and the static injectPresenter
 * assigns that presenter to the fragment's non-private presenter field. Other code can also call
 * injectPresenter directly with a presenter it already holds.
 */
package com.quadefen.multipro.order.ui;

import com.quadefen.multipro.order.details.OrderListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OrderAllFragment_MembersInjector implements MembersInjector<OrderAllFragment> {
  private final Provider<OrderListPresenter> presenterProvider;

  public OrderAllFragment_MembersInjector(Provider<OrderListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OrderAllFragment> create(
      Provider<OrderListPresenter> presenterProvider) {
    return new OrderAllFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OrderAllFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(OrderAllFragment instance, OrderListPresenter presenter) {
    instance.presenter = presenter;
  }
}
