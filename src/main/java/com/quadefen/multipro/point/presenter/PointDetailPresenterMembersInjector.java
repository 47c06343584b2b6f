/*
 * Performs the post-construction step for PointDetailPresenter. Both injectMembers and the static
 * injectPresenter call bindView, which gives the view its presenter.
 */
package com.quadefen.multipro.point.presenter;

import dagger.MembersInjector;

/**
 * 积分商品详情
 */

public final class PointDetailPresenterMembersInjector implements MembersInjector<PointDetailPresenter> {
    @Override
    public void injectMembers(PointDetailPresenter instance) {
        injectPresenter(instance);
    }

    public static void injectPresenter(PointDetailPresenter instance) {
        instance.bindView();
    }

    public static MembersInjector<PointDetailPresenter> create() {
        return new PointDetailPresenterMembersInjector();
    }
}
