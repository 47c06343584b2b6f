/*
 * Applies ShopPresenterImpl's method injection. Both injectMembers and the static injectPresenter
 * call registerPresenter, which passes the presenter to its view.
 */
package com.quadefen.multipro.mvp.presenter;

import dagger.MembersInjector;

public final class ShopPresenter_MembersInjector implements MembersInjector<ShopPresenterImpl> {
    public static MembersInjector<ShopPresenterImpl> create() {
        return new ShopPresenter_MembersInjector();
    }

    @Override
    public void injectMembers(ShopPresenterImpl instance) {
        injectPresenter(instance);
    }

    public static void injectPresenter(ShopPresenterImpl instance) {
        instance.registerPresenter();
    }
}
