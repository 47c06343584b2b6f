/*
 * Applies GoodsPresenter's method injection. Both injectMembers and the static injectPresenter
 * call registerPresenter, which hands the presenter to its view.
 */
package com.quadefen.multipro.mvp.presenter;

import dagger.MembersInjector;

public final class GoodsPresenter_MembersInjector implements MembersInjector<GoodsPresenter> {
    public static MembersInjector<GoodsPresenter> create() {
        return new GoodsPresenter_MembersInjector();
    }

    @Override
    public void injectMembers(GoodsPresenter instance) {
        injectPresenter(instance);
    }

    public static void injectPresenter(GoodsPresenter instance) {
        instance.registerPresenter();
    }
}
