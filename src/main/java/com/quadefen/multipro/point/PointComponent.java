/*
 * Declares a Dagger component scoped to an activity. It takes shared services from
 * ApplicationComponent and the screen's view from PointModule, and injects the members of the
 * three exchange screens.
 */
package com.quadefen.multipro.point;

import com.quadefen.multipro.base.ActivityScope;
import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.point.ui.ExchangeGoodsDetailsActivity;
import com.quadefen.multipro.point.ui.ExchangeGoodsListActivity;
import com.quadefen.multipro.point.ui.ExchangeSubmitActivity;

import dagger.Component;

@Component(dependencies = ApplicationComponent.class,modules = {PointModule.class})
@ActivityScope
public interface PointComponent {
    void inject(ExchangeGoodsDetailsActivity activity);
    void inject(ExchangeGoodsListActivity activity);
    void inject(ExchangeSubmitActivity activity);
}
