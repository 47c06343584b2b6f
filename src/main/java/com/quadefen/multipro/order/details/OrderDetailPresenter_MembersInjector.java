/*
 * Performs member injection for OrderDetailPresenter, which consists only of calling
 * attachPresenter so the view receives a reference to it.
 */
package com.quadefen.multipro.order.details;

import dagger.MembersInjector;

public final class OrderDetailPresenter_MembersInjector implements MembersInjector<OrderDetailPresenter> {
  @Override 
  public void injectMembers(OrderDetailPresenter instance) {
    injectPresenter(instance);
  }

  public static void injectPresenter(OrderDetailPresenter instance) {
    instance.attachPresenter();
  }

  public static MembersInjector<OrderDetailPresenter> create() {
    return new OrderDetailPresenter_MembersInjector();
  }
}
