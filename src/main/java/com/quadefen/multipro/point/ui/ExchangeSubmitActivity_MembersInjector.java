/*
 * Sets the presenter field of an ExchangeSubmitActivity to an ExchangePresenter; injectMembers
 * pulls one from the stored provider and hands it to the static injectPresenter, which also
 * accepts a presenter supplied directly.
 */
package com.quadefen.multipro.point.ui;

import com.quadefen.multipro.point.presenter.ExchangePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExchangeSubmitActivity_MembersInjector
    implements MembersInjector<ExchangeSubmitActivity> {
  private final Provider<ExchangePresenter> presenterProvider;

  public ExchangeSubmitActivity_MembersInjector(
      Provider<ExchangePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ExchangeSubmitActivity> create(
      Provider<ExchangePresenter> presenterProvider) {
    return new ExchangeSubmitActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ExchangeSubmitActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ExchangeSubmitActivity instance,
      ExchangePresenter presenter) {
    // A direct field write, so the activity's presenter field must not be private.
    instance.presenter = presenter;
  }
}
