/*
 * Declares the shop injection graph. It depends on ApplicationComponent for shared services, takes
 * its views from ShopModule and carries ActivityScope. Each inject method fills the presenter of
 * one screen type.
 */
package com.quadefen.multipro.mvp;

import com.quadefen.multipro.base.ActivityScope;
import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsDialogActivity;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsListFragment;
import com.quadefen.multipro.onlineshop.ui.OnlineSubmitOrderActivity;
import com.quadefen.multipro.onlineshop.ui.SelectShopActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {
        ApplicationComponent.class
}, modules = ShopModule.class)
public interface ShopComponent {
    void inject(OnlineGoodsDialogActivity activity);

    void inject(OnlineGoodsListFragment fragment);

    void inject(OnlineSubmitOrderActivity activity);

    void inject(SelectShopActivity activity);
}
