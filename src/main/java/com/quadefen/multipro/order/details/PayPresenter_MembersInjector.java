/*
 * Performs member injection for PayPresenter, which consists only of calling attachPresenter so
 * the view gets a reference to it.
 */
package com.quadefen.multipro.order.details;

import dagger.MembersInjector;

public final class PayPresenter_MembersInjector implements MembersInjector<PayPresenter> {
  @Override 
  public void injectMembers(PayPresenter instance) {
    injectPresenter(instance);
  }

  public static void injectPresenter(PayPresenter instance) {
    instance.attachPresenter();
  }

  public static MembersInjector<PayPresenter> create() {
    return new PayPresenter_MembersInjector();
  }
}
