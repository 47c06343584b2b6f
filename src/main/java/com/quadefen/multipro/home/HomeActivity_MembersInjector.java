/*
 * Injects a HomePresenter into a HomeActivity: injectMembers takes a presenter from the stored
 * Provider and passes it to the static injectPresenter, which writes it into the activity's
 * presenter field. Callers that already hold a presenter, such as HomeComponentImpl, call
 * injectPresenter directly and skip the Provider.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.home.presenter.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
    private final Provider<HomePresenter> presenterProvider;

    public HomeActivity_MembersInjector(
            Provider<HomePresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<HomeActivity> create(
            Provider<HomePresenter> presenterProvider) {
        return new HomeActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(HomeActivity instance) {
        // The Provider is asked for a presenter on each call, so injecting two activities makes
        // two get calls.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            HomeActivity instance, HomePresenter presenter) {
        instance.presenter = presenter;
    }
}
