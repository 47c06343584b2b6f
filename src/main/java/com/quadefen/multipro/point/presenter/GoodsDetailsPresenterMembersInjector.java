/*
 * Members injection for ExchangePresenter is one step, calling bindView on the presenter; the
 * interface method leads to the static injectMembers2, which GoodsDetailsPresenterFactory.get
 * calls right after construction.
 */
package com.quadefen.multipro.point.presenter;

import dagger.MembersInjector;

public final class GoodsDetailsPresenterMembersInjector implements MembersInjector<ExchangePresenter> {
    public static MembersInjector<ExchangePresenter> create() {
        return new GoodsDetailsPresenterMembersInjector();
    }

    public static void injectMembers2(ExchangePresenter goodsDetailsPresenter) {
        goodsDetailsPresenter.bindView();
    }

    @Override
    public void injectMembers(ExchangePresenter goodsDetailsPresenter) {
        injectMembers2(goodsDetailsPresenter);
    }
}
