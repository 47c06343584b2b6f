/*
 * Builds the order screens' presenters by hand and sets them on four screen types. A Builder takes
 * an ApplicationComponent and an OrderModule, and both are required before build() creates the
 * component. Each public inject call goes to a private inject method. That method asks a provide
 * method for a new presenter, built by its factory from the app's REST API service and a view from
 * the module. The presenter then goes through its own members injector before it is set on the
 * screen. Nothing is cached, so every inject call makes fresh presenters.
 */
package com.quadefen.multipro.order;

import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.order.details.OrderDetailPresenter;
import com.quadefen.multipro.order.details.OrderDetailPresenter_Factory;
import com.quadefen.multipro.order.details.OrderDetailPresenter_MembersInjector;
import com.quadefen.multipro.order.details.OrderDetailsPresenter;
import com.quadefen.multipro.order.details.OrderDetailsPresenter_Factory;
import com.quadefen.multipro.order.details.OrderDetailsPresenter_MembersInjector;
import com.quadefen.multipro.order.details.OrderListPresenter;
import com.quadefen.multipro.order.details.OrderListPresenter_Factory;
import com.quadefen.multipro.order.details.OrderListPresenter_MembersInjector;
import com.quadefen.multipro.order.details.PayPresenter;
import com.quadefen.multipro.order.details.PayPresenter_Factory;
import com.quadefen.multipro.order.details.PayPresenter_MembersInjector;
import com.quadefen.multipro.order.ui.GoodsOrderDetailsActivity;
import com.quadefen.multipro.order.ui.GoodsOrderDetailsActivity_MembersInjector;
import com.quadefen.multipro.order.ui.OrderAllFragment;
import com.quadefen.multipro.order.ui.OrderAllFragment_MembersInjector;
import com.quadefen.multipro.order.ui.PayOrderActivity;
import com.quadefen.multipro.order.ui.PayOrderActivity_MembersInjector;
import com.quadefen.multipro.order.ui.PaySuccessActivity;
import com.quadefen.multipro.order.ui.PaySuccessActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class OrderComponentImpl implements OrderComponent {
    /**
     * Every presenter gets its REST API service from here; initialize sets this once from the
     * Builder.
     */
    private ApplicationComponent appComponent;

    /**
     * Supplies the view argument for each presenter the provide methods build.
     */
    private OrderModule orderModule;

    /**
     * Only Builder.build calls this, after checking that both dependencies are present.
     */
    private OrderComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs the presenter's own member injection after it is built and before any screen receives
     * it; the three methods below do the same for the other presenter types.
     */
    private OrderDetailPresenter injectOrderModel(
            OrderDetailPresenter instance) {
        OrderDetailPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    private OrderListPresenter injectOrderListModel(
            OrderListPresenter instance) {
        OrderListPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    private PayPresenter injectOrderOperateModel(PayPresenter instance) {
        PayPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    private OrderDetailsPresenter injectOrderPayModel(
            OrderDetailsPresenter instance) {
        OrderDetailsPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    /**
     * Copies the Builder's references; the Builder is not kept after this.
     */
    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
        this.orderModule = builder.orderModule;
    }

    /**
     * Each call builds a new presenter, because no field holds one. checkNotNull throws
     * NullPointerException with the given message if the service or the module's view is null, so
     * a null from either fails here at injection time rather than later inside the presenter. This
     * one pairs OrderDetailPresenter with the module's provideOrderOperateView.
     */
    private OrderDetailPresenter provideOrderModel() {
        return injectOrderModel(OrderDetailPresenter_Factory.newInstance(
                Preconditions.checkNotNull(
                        appComponent.getRestApiService(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        orderModule.provideOrderOperateView(),
                        "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * GoodsOrderDetailsActivity receives the presenter from provideOrderModel.
     */
    private GoodsOrderDetailsActivity injectGoodsOrderDetails(
            GoodsOrderDetailsActivity instance) {
        GoodsOrderDetailsActivity_MembersInjector.injectPresenter(
                instance, provideOrderModel());
        return instance;
    }

    /**
     * OrderAllFragment receives the OrderListPresenter built with the module's list view.
     */
    private OrderAllFragment injectOrderAll(OrderAllFragment instance) {
        OrderAllFragment_MembersInjector.injectPresenter(instance, provideOrderListModel());
        return instance;
    }

    /**
     * PayOrderActivity receives the PayPresenter from provideOrderOperateModel, which uses
     * provideOrderPayView.
     */
    private PayOrderActivity injectPayOrder(PayOrderActivity instance) {
        PayOrderActivity_MembersInjector.injectPresenter(instance, provideOrderOperateModel());
        return instance;
    }

    /**
     * PaySuccessActivity receives the OrderDetailsPresenter from provideOrderPayModel, which uses
     * provideOrderDetailsView.
     */
    private PaySuccessActivity injectPaySuccess(PaySuccessActivity instance) {
        PaySuccessActivity_MembersInjector.injectPresenter(instance, provideOrderPayModel());
        return instance;
    }

    /**
     * Same pattern as provideOrderModel, with the module's provideOrderListView as the view.
     */
    private OrderListPresenter provideOrderListModel() {
        return injectOrderListModel(OrderListPresenter_Factory.newInstance(
                Preconditions.checkNotNull(
                        appComponent.getRestApiService(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        orderModule.provideOrderListView(),
                        "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * Pairs PayPresenter with the module's provideOrderPayView.
     */
    private PayPresenter provideOrderOperateModel() {
        return injectOrderOperateModel(PayPresenter_Factory.newInstance(
                Preconditions.checkNotNull(
                        appComponent.getRestApiService(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        orderModule.provideOrderPayView(),
                        "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * Pairs OrderDetailsPresenter with the module's provideOrderDetailsView.
     */
    private OrderDetailsPresenter provideOrderPayModel() {
        return injectOrderPayModel(OrderDetailsPresenter_Factory.newInstance(
                Preconditions.checkNotNull(
                        appComponent.getRestApiService(),
                        "Cannot return null from a non-@Nullable component method"),
                Preconditions.checkNotNull(
                        orderModule.provideOrderDetailsView(),
                        "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * The public entry points only delegate, so each screen type has exactly one injection path to
     * change.
     */
    @Override
    public void inject(GoodsOrderDetailsActivity activity) {
        injectGoodsOrderDetails(activity);
    }

    @Override
    public void inject(OrderAllFragment fragment) {
        injectOrderAll(fragment);
    }

    @Override
    public void inject(PayOrderActivity activity) {
        injectPayOrder(activity);
    }

    @Override
    public void inject(PaySuccessActivity activity) {
        injectPaySuccess(activity);
    }

    /**
     * The setters may be called in either order, but both must be called before build().
     */
    public static final class Builder {
        private OrderModule orderModule;
        private ApplicationComponent appComponent;

        private Builder() {}

        public Builder appComponent(ApplicationComponent appComponent) {
            // A null argument throws at once here, so build() only ever sees a missing call, never
            // a null value.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder orderModule(OrderModule orderModule) {
            this.orderModule = Preconditions.checkNotNull(orderModule);
            return this;
        }

        /**
         * If both dependencies are missing, the exception names OrderModule, because that check
         * runs first.
         */
        public OrderComponent build() {
            if (orderModule == null) {
                throw new IllegalStateException(
                        OrderModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent==null){
                throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new OrderComponentImpl(this);
        }
    }
}
