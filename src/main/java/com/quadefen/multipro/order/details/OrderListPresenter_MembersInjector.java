/*
 * Performs member injection for OrderListPresenter, which consists only of calling attachPresenter
 * so the view gets a reference to it.
 */
package com.quadefen.multipro.order.details;

import dagger.MembersInjector;

public final class OrderListPresenter_MembersInjector implements MembersInjector<OrderListPresenter> {
  @Override 
  public void injectMembers(OrderListPresenter instance) {
    injectPresenter(instance);
  }

  public static void injectPresenter(OrderListPresenter instance) {
    instance.attachPresenter();
  }

  public static MembersInjector<OrderListPresenter> create() {
    return new OrderListPresenter_MembersInjector();
  }
}
