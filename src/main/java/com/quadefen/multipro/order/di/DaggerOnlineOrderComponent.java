/*
 * Implements OnlineOrderComponent by building a fresh presenter for each inject call and handing
 * it to the target screen. Each provide method takes RestApiService from the ApplicationComponent
 * and the matching view from OnlineOrderModule, rejects null from either with checkNotNull,
 * constructs the presenter, then runs its member injection so it is attached to the view. Nothing
 * is cached, so two inject calls yield two presenters. The Builder needs both the module and the
 * app component before build succeeds.
 */
package com.quadefen.multipro.order.di;

import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.onlineorder.ui.OnlineOrderDetailsActivity;
import com.quadefen.multipro.onlineorder.ui.OnlineOrderDetailsActivity_MembersInjector;
import com.quadefen.multipro.onlineorder.ui.OnlineOrderFragment;
import com.quadefen.multipro.onlineorder.ui.OnlineOrderFragment_MembersInjector;
import com.quadefen.multipro.onlineorder.ui.OnlinePayOrderActivity;
import com.quadefen.multipro.onlineorder.ui.OnlinePayOrderActivity_MembersInjector;
import com.quadefen.multipro.home.injection.ComponentMembersInjector;
import com.quadefen.multipro.home.injection.OnlineOrderDetailsPresenterImpl;
import com.quadefen.multipro.home.injection.OnlineOrderDetailsPresenter_Factory;
import com.quadefen.multipro.home.injection.OnlineOrderDetailsPresenter_MembersInjector;
import com.quadefen.multipro.home.injection.OrderPayPresenterImpl;
import com.quadefen.multipro.home.injection.OrderPayPresenter_Factory;
import com.quadefen.multipro.home.injection.ShopOrderListPresenterImpl;
import com.quadefen.multipro.home.injection.ShopOrderListPresenter_Factory;
import com.quadefen.multipro.home.injection.ShopOrderListPresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerOnlineOrderComponent implements OnlineOrderComponent {
  /**
   * Source of RestApiService, queried anew each time a presenter is built.
   */
  private ApplicationComponent appComponent;

  /**
   * Holds the views; only the view it was constructed with is non-null, so only the matching
   * inject call can get past checkNotNull.
   */
  private OnlineOrderModule module;

  private DaggerOnlineOrderComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs attachToView on the new presenter; the three inject helpers here differ only in which
   * injector they call.
   */
  private OnlineOrderDetailsPresenterImpl injectDetailsPresenter(
      OnlineOrderDetailsPresenterImpl instance) {
    OnlineOrderDetailsPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  private ShopOrderListPresenterImpl injectShopOrderListPresenter(
      ShopOrderListPresenterImpl instance) {
    ShopOrderListPresenter_MembersInjector.injectPresenter(instance);
    return instance;
  }

  /**
   * Pay presenter member injection goes through ComponentMembersInjector, matching
   * OrderPayPresenter_Factory.get.
   */
  private OrderPayPresenterImpl injectPayPresenter(OrderPayPresenterImpl instance) {
    ComponentMembersInjector.inject_OrderPayPresenter(instance);
    return instance;
  }

  /**
   * Only copies the builder's references; nothing is built up front, and all work happens in the
   * provide methods.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.module = builder.module;

  }

  /**
   * Builds a new details presenter per call; if RestApiService comes back null or the module holds
   * no details view, checkNotNull throws NullPointerException with the given message.
   */
  private OnlineOrderDetailsPresenterImpl provideDetailsPresenter() {
    return injectDetailsPresenter(
        OnlineOrderDetailsPresenter_Factory.newInstance(
            Preconditions.checkNotNull(
                appComponent.getRestApiService(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                module.provideDetailsView(),
                "Cannot return null from a non-@Nullable @Provides method")));
  }

  /**
   * The presenter is already attached to the view by the time the activity receives it.
   */
  private OnlineOrderDetailsActivity injectOnlineOrderDetailsActivity(
      OnlineOrderDetailsActivity instance) {
    OnlineOrderDetailsActivity_MembersInjector.injectPresenter(instance, provideDetailsPresenter());
    return instance;
  }

  /**
   * The fragment receives a ShopOrderListPresenterImpl, so the module in use must hold a
   * ShopOrderListView.
   */
  private OnlineOrderFragment injectOnlineOrderFragment(OnlineOrderFragment instance) {
    OnlineOrderFragment_MembersInjector.injectPresenter(
        instance, provideShopOrderListPresenter());
    return instance;
  }

  /**
   * Same pattern for the pay activity, which needs a module holding an OrderPayView.
   */
  private OnlinePayOrderActivity injectOnlinePayOrderActivity(
      OnlinePayOrderActivity instance) {
    OnlinePayOrderActivity_MembersInjector.injectPresenter(instance, providePayPresenter());
    return instance;
  }

  /**
   * Same steps as provideDetailsPresenter, using the shop order list view.
   */
  private ShopOrderListPresenterImpl provideShopOrderListPresenter() {
    return injectShopOrderListPresenter(
        ShopOrderListPresenter_Factory.newInstance(
            Preconditions.checkNotNull(
                appComponent.getRestApiService(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                module.provideShopOrderListView(),
                "Cannot return null from a non-@Nullable @Provides method")));
  }

  /**
   * Same steps, using the pay view and the pay presenter's own member injection.
   */
  private OrderPayPresenterImpl providePayPresenter() {
    return injectPayPresenter(
        OrderPayPresenter_Factory.newInstance(
            Preconditions.checkNotNull(
                appComponent.getRestApiService(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                module.providePayView(),
                "Cannot return null from a non-@Nullable @Provides method")));
  }

  @Override
  public void inject(OnlineOrderDetailsActivity onlineOrderDetailsActivity) {
    injectOnlineOrderDetailsActivity(onlineOrderDetailsActivity);
  }

  @Override
  public void inject(OnlineOrderFragment onlineOrderFragment) {
    injectOnlineOrderFragment(onlineOrderFragment);
  }

  @Override
  public void inject(OnlinePayOrderActivity onlinePayOrderActivity) {
    injectOnlinePayOrderActivity(onlinePayOrderActivity);
  }

  /**
   * Collects both dependencies; each setter rejects null at once, and build refuses to proceed if
   * either was never set.
   */
  public static final class Builder {
    private OnlineOrderModule module;

    private ApplicationComponent appComponent;

    private Builder() {
    }

    public Builder setAppComponent(ApplicationComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setModule(OnlineOrderModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public OnlineOrderComponent build() {
      // Checked first, so when both are missing the message names OnlineOrderModule.
      if (module == null) {
        throw new IllegalStateException(OnlineOrderModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerOnlineOrderComponent(this);
    }
  }
}
