/*
 * Declares the Dagger component for the order screens: it relies on ApplicationComponent for
 * shared services, takes views from OrderModule, and offers one inject method for each of four
 * screen types.
 */
package com.quadefen.multipro.order;

import com.quadefen.multipro.base.ActivityScope;
import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.order.ui.GoodsOrderDetailsActivity;
import com.quadefen.multipro.order.ui.OrderAllFragment;
import com.quadefen.multipro.order.ui.PayOrderActivity;
import com.quadefen.multipro.order.ui.PaySuccessActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = OrderModule.class)
public interface OrderComponent {
    void inject(GoodsOrderDetailsActivity activity);

    void inject(OrderAllFragment fragment);

    void inject(PayOrderActivity activity);

    void inject(PaySuccessActivity activity);

}
