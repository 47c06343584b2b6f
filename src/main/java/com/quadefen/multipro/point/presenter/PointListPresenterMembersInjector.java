/*
 * Performs the post-construction step for PointListPresenter. injectMembers and the static
 * injectPresenter both call bindView, which gives the view its presenter.
 */
package com.quadefen.multipro.point.presenter;

import dagger.MembersInjector;

/**
 * 积分兑换的功能
 */

public final class PointListPresenterMembersInjector implements MembersInjector<PointListPresenter> {
    @Override
    public void injectMembers(PointListPresenter instance) {
        injectPresenter(instance);
    }

    public static void injectPresenter(PointListPresenter instance) {
        instance.bindView();
    }

    public static MembersInjector<PointListPresenter> create() {
        return new PointListPresenterMembersInjector();
    }
}
