/*
 * Implements Dagger's MembersInjector for OrderPayPresenterImpl. Injection assigns no fields; it
 * only calls attachToView on the instance, so running injectMembers on an injector from create
 * attaches the presenter.
 */
package com.quadefen.multipro.home.injection;

import dagger.MembersInjector;

public final class ComponentMembersInjector implements MembersInjector<OrderPayPresenterImpl> {
    public static MembersInjector<OrderPayPresenterImpl> create() {
        return new ComponentMembersInjector();
    }

    @Override
    public void injectMembers(OrderPayPresenterImpl instance) {
        inject_OrderPayPresenter(instance);
    }

    /**
     * Static, so the attach step can run without an injector instance.
     */
    public static void inject_OrderPayPresenter(OrderPayPresenterImpl instance) {
        instance.attachToView();
    }
}
