/*
 * Performs the post-construction injection for OrderDetailsPresenter, which consists only of
 * calling attachView so the presenter registers with its view; injectMembers and the static
 * injectPresenter do the same thing.
 */
package com.quadefen.multipro.order.details;

import dagger.MembersInjector;

public final class OrderDetailsPresenter_MembersInjector implements MembersInjector<OrderDetailsPresenter> {
  @Override
  public void injectMembers(OrderDetailsPresenter instance) {
    injectPresenter(instance);
  }

  public static MembersInjector<OrderDetailsPresenter> create() {
    return new OrderDetailsPresenter_MembersInjector();
  }

  public static void injectPresenter(OrderDetailsPresenter instance) {
    instance.attachView();
  }
}
