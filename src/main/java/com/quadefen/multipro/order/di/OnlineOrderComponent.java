/*
 * Declares the injection entry points for the two online order activities and the online order
 * fragment; it depends on ApplicationComponent for shared services and on OnlineOrderModule for
 * the screen's view, and carries ActivityScope.
 */
package com.quadefen.multipro.order.di;

import com.quadefen.multipro.base.ActivityScope;
import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.onlineorder.ui.OnlineOrderDetailsActivity;
import com.quadefen.multipro.onlineorder.ui.OnlineOrderFragment;
import com.quadefen.multipro.onlineorder.ui.OnlinePayOrderActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = OnlineOrderModule.class)
public interface OnlineOrderComponent {
    void inject(OnlineOrderDetailsActivity activity);
    void inject(OnlineOrderFragment fragment);
    void inject(OnlinePayOrderActivity activity);

}
