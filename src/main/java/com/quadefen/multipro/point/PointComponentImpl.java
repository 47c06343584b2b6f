/*
 * Builds a new presenter for one of the three exchange screens on every inject call and hands it
 * to that activity; nothing is cached. Each call reads the REST API service from the application
 * component and the matching view from PointModule, and null-checks both. It then creates the
 * presenter through its factory and runs the presenter's own members injector before passing it to
 * the activity's members injector. The Builder needs both dependencies before build. The module
 * must hold the view for the activity being injected, because its other views are null and fail
 * the null check.
 */
package com.quadefen.multipro.point;

import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.point.presenter.ExchangePresenter;
import com.quadefen.multipro.point.presenter.GoodsDetailsPresenterFactory;
import com.quadefen.multipro.point.presenter.GoodsDetailsPresenterMembersInjector;
import com.quadefen.multipro.point.presenter.PointDetailPresenter;
import com.quadefen.multipro.point.presenter.PointDetailPresenterFactory;
import com.quadefen.multipro.point.presenter.PointDetailPresenterMembersInjector;
import com.quadefen.multipro.point.presenter.PointListPresenter;
import com.quadefen.multipro.point.presenter.PointListPresenterFactory;
import com.quadefen.multipro.point.presenter.PointListPresenterMembersInjector;
import com.quadefen.multipro.point.ui.ExchangeGoodsDetailsActivity;
import com.quadefen.multipro.point.ui.ExchangeGoodsDetailsActivity_MembersInjector;
import com.quadefen.multipro.point.ui.ExchangeGoodsListActivity;
import com.quadefen.multipro.point.ui.ExchangeGoodsListActivity_MembersInjector;
import com.quadefen.multipro.point.ui.ExchangeSubmitActivity;
import com.quadefen.multipro.point.ui.ExchangeSubmitActivity_MembersInjector;

import dagger.internal.Preconditions;

public final class PointComponentImpl implements PointComponent
{
    /**
     * Set once from the Builder in initialize and read on every inject; it is non-null because
     * build rejects a missing module.
     */
    private PointModule pointModule;

    private ApplicationComponent appComponent;

    /**
     * Runs the presenter's member injection after construction and returns the same instance, so
     * it can wrap the factory call in the getter.
     */
    private PointDetailPresenter injectGoodsDetailsPresenter(PointDetailPresenter instance) {
        PointDetailPresenterMembersInjector.injectPresenter(instance);
        return instance;
    }

    private PointListPresenter injectListPresenter(PointListPresenter instance) {
        PointListPresenterMembersInjector.injectPresenter(instance);

        return instance;
    }

    private ExchangePresenter injectSubmitPresenter(ExchangePresenter instance) {
        GoodsDetailsPresenterMembersInjector.injectMembers2(instance);

        return instance;
    }

    /**
     * Private, so construction goes only through Builder.build, which has already checked both
     * dependencies.
     */
    private PointComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
        this.pointModule = builder.pointModule;
    }

    /**
     * checkNotNull throws NullPointerException with the given message if the API service is null
     * or if the module was built with a list or submit view instead of a details view.
     */
    private PointDetailPresenter getGoodsDetailsPresenter() {
        return injectGoodsDetailsPresenter(PointDetailPresenterFactory.newInstance(Preconditions.checkNotNull(this.appComponent.getRestApiService(),
                "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.pointModule.provideDetailsView(),
                "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * The presenter is fully built and injected before the activity receives it, so the activity
     * never sees a half-initialized presenter.
     */
    private ExchangeGoodsDetailsActivity injectDetailsActivity(ExchangeGoodsDetailsActivity instance) {
        ExchangeGoodsDetailsActivity_MembersInjector.injectPresenter(instance, getGoodsDetailsPresenter());
        return instance;
    }

    private ExchangeGoodsListActivity injectListActivity(ExchangeGoodsListActivity instance) {
        ExchangeGoodsListActivity_MembersInjector.injectPresenter(instance, getListPresenter());
        return instance;
    }

    private ExchangeSubmitActivity injectSubmitActivity(ExchangeSubmitActivity instance) {
        ExchangeSubmitActivity_MembersInjector.injectPresenter(instance, getSubmitPresenter());
        return instance;
    }

    private PointListPresenter getListPresenter() {
        return injectListPresenter(PointListPresenterFactory.newInstance(Preconditions.checkNotNull(this.appComponent.getRestApiService(),
                "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.pointModule.provideListView(),
                "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * GoodsDetailsPresenterFactory produces the ExchangePresenter here, wired with the module's
     * submit view; a module built for another screen makes the view check throw.
     */
    private ExchangePresenter getSubmitPresenter() {
        return injectSubmitPresenter(GoodsDetailsPresenterFactory.newInstance(Preconditions.checkNotNull(this.appComponent.getRestApiService(),
                "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.pointModule.provideSubmitView(),
                "Cannot return null from a non-@Nullable @Provides method")));
    }

    /**
     * Calling this twice gives the activity a second, separate presenter.
     */
    @Override
    public void inject(ExchangeGoodsDetailsActivity fragment) {
        injectDetailsActivity(fragment);
    }

    @Override
    public void inject(ExchangeGoodsListActivity fragment) {
        injectListActivity(fragment);
    }

    @Override
    public void inject(ExchangeSubmitActivity fragment) {
        injectSubmitActivity(fragment);
    }

    public static final class Builder
    {
        private PointModule pointModule;
        private ApplicationComponent appComponent;

        private Builder() {
        }

        /**
         * Both setters reject null at once with NullPointerException, so build only has to detect
         * a setter that was never called.
         */
        public Builder applicationComponent(ApplicationComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder pointModule(PointModule pointModule) {
            this.pointModule = Preconditions.checkNotNull(pointModule);
            return this;
        }

        public PointComponent build() {
            // The module is checked first, so builder().applicationComponent(app).build() fails
            // with the message naming PointModule, and so does a builder with neither set.
            if (this.pointModule == null) {
                throw new IllegalStateException(PointModule.class.getCanonicalName()
                        + " must be set");
            }
            if (this.appComponent == null) {
                throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new PointComponentImpl(this);
        }
    }
}
