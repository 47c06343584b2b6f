/*
 * Wires the shop screens to their presenters. The Builder collects an ApplicationComponent and a
 * ShopModule, and build rejects either one if it is missing. Each inject call then builds a new
 * presenter from the app's RestApiService and the module's view, lets that presenter register
 * itself with the view, and stores it in the target screen. No presenter is cached, so repeated
 * inject calls give new instances. Only the screen whose view the ShopModule was built with can be
 * injected, because the other views come back null and checkNotNull throws NullPointerException.
 */
package com.quadefen.multipro.mvp;

import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.mvp.presenter.GoodsPresenter;
import com.quadefen.multipro.mvp.presenter.GoodsPresenter_Factory;
import com.quadefen.multipro.mvp.presenter.GoodsPresenter_MembersInjector;
import com.quadefen.multipro.mvp.presenter.ShopListPresenter;
import com.quadefen.multipro.mvp.presenter.ShopListPresenter_Factory;
import com.quadefen.multipro.mvp.presenter.ShopListPresenter_MembersInjector;
import com.quadefen.multipro.mvp.presenter.ShopOrderPresenter;
import com.quadefen.multipro.mvp.presenter.ShopOrderPresenter_Factory;
import com.quadefen.multipro.mvp.presenter.ShopOrderPresenter_MembersInjector;
import com.quadefen.multipro.mvp.presenter.ShopPresenterImpl;
import com.quadefen.multipro.mvp.presenter.ShopPresenter_Factory;
import com.quadefen.multipro.mvp.presenter.ShopPresenter_MembersInjector;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsDialogActivity;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsDialogActivityMembersInjector;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsListFragment;
import com.quadefen.multipro.onlineshop.ui.OnlineGoodsListFragmentMembersInjector;
import com.quadefen.multipro.onlineshop.ui.OnlineSubmitOrderActivity;
import com.quadefen.multipro.onlineshop.ui.OnlineSubmitOrderActivityMembersInjector;
import com.quadefen.multipro.onlineshop.ui.SelectShopActivity;
import com.quadefen.multipro.onlineshop.ui.SelectShopActivityMembersInjector;

import dagger.internal.Preconditions;

public final class DaggerShopComponent implements ShopComponent {
    /**
     * Source of the shared RestApiService. It is set once in initialize and is never null, because
     * both the Builder setter and build check it.
     */
    private ApplicationComponent appComponent;

    /**
     * Supplies the one view this component can serve. ShopModule fills only one of its four view
     * slots.
     */
    private ShopModule shopModule;

    /**
     * Runs method injection on a newly built presenter, which makes the presenter call
     * registerPresenter and hand itself to its view. It returns the same instance so it can wrap
     * the factory call directly.
     */
    private GoodsPresenter injectGoodsPresenter(GoodsPresenter instance) {
        GoodsPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    /**
     * Same registration step as injectGoodsPresenter, for the goods list presenter.
     */
    private ShopPresenterImpl injectShopPresenter(ShopPresenterImpl instance) {
        ShopPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    /**
     * Same registration step, for the order confirmation presenter.
     */
    private ShopOrderPresenter injectSubmitOrderPresenter(ShopOrderPresenter instance) {
        ShopOrderPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    /**
     * Same registration step, for the store selection presenter.
     */
    private ShopListPresenter injectShopListPresenter(ShopListPresenter instance) {
        ShopListPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    /**
     * Private, so instances come only from Builder.build, after both dependencies have been
     * checked.
     */
    private DaggerShopComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;

        this.shopModule = builder.shopModule;
    }

    /**
     * Builds a goods presenter from two non-null inputs. If getRestApiService or provideGoodsView
     * returns null, checkNotNull throws NullPointerException with the given message before any
     * presenter exists. Example: a module built with a ShopView has a null goodsView, so injecting
     * OnlineGoodsDialogActivity fails here.
     */
    private GoodsPresenter provideGoodsPresenter() {
        return injectGoodsPresenter(GoodsPresenter_Factory.newInstance(Preconditions.checkNotNull(appComponent.getRestApiService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(shopModule.provideGoodsView(), "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * Same pattern using provideShopView. This is the path that OnlineGoodsListFragment takes.
     */
    private ShopPresenterImpl provideShopPresenter() {
        return injectShopPresenter(ShopPresenter_Factory.newInstance(Preconditions.checkNotNull(appComponent.getRestApiService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(shopModule.provideShopView(), "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * Same pattern using provideSubmitOrderView, through the factory's newShopOrderPresenter.
     */
    private ShopOrderPresenter provideSubmitOrderPresenter() {
        return injectSubmitOrderPresenter(ShopOrderPresenter_Factory.newShopOrderPresenter(Preconditions.checkNotNull(appComponent.getRestApiService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(shopModule.provideSubmitOrderView(), "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * Same pattern using provideShopListView, through the factory's newShopListPresenter.
     */
    private ShopListPresenter provideShopListPresenter() {
        return injectShopListPresenter(ShopListPresenter_Factory.newShopListPresenter(Preconditions.checkNotNull(appComponent.getRestApiService(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(shopModule.provideShopListView(), "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * The presenter is fully built and already registered with the module's view before it is
     * stored in the activity.
     */
    private OnlineGoodsDialogActivity injectGoodsDialogActivity(OnlineGoodsDialogActivity activity) {
        OnlineGoodsDialogActivityMembersInjector.injectPresenter(activity, provideGoodsPresenter());
        return activity;
    }

    private OnlineGoodsListFragment injectGoodsListFragment(OnlineGoodsListFragment fragment) {
        OnlineGoodsListFragmentMembersInjector.injectPresenter(fragment, provideShopPresenter());
        return fragment;
    }

    private OnlineSubmitOrderActivity injectSubmitOrderActivity(OnlineSubmitOrderActivity activity) {
        OnlineSubmitOrderActivityMembersInjector.injectPresenter(activity, provideSubmitOrderPresenter());
        return activity;
    }

    private SelectShopActivity injectSelectShopActivity(SelectShopActivity activity) {
        SelectShopActivityMembersInjector.injectPresenter(activity, provideShopListPresenter());
        return activity;
    }

    /**
     * Each public overload only delegates to its private helper. The overload chosen by the
     * argument's static type decides which presenter is built.
     */
    @Override
    public void inject(OnlineGoodsDialogActivity activity) {
        injectGoodsDialogActivity(activity);
    }

    @Override
    public void inject(OnlineGoodsListFragment fragment) {
        injectGoodsListFragment(fragment);
    }

    @Override
    public void inject(OnlineSubmitOrderActivity activity) {
        injectSubmitOrderActivity(activity);
    }

    @Override
    public void inject(SelectShopActivity activity) {
        injectSelectShopActivity(activity);
    }

    /**
     * Collects both dependencies. The setters reject null at once and build rejects any dependency
     * left unset, so the component never holds a null dependency.
     */
    public static final class Builder {
        private ShopModule shopModule;

        private ApplicationComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(ApplicationComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder shopModule(ShopModule shopModule) {
            this.shopModule = Preconditions.checkNotNull(shopModule);
            return this;
        }

        /**
         * shopModule is checked first, so when both are missing the exception message names
         * ShopModule.
         */
        public ShopComponent build() {
            if (shopModule == null) {
                throw new IllegalStateException(ShopModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerShopComponent(this);
        }
    }
}
