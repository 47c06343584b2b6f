/*
 * Builds the home screen's objects and wires them: a Builder collects the ApplicationComponent and
 * HomeModule, and inject builds a HomePresenter from the component's REST API service and the
 * module's view, then stores it on the activity. Both inputs are null-checked when set and
 * required again in build. Each value the presenter depends on is checked with
 * Preconditions.checkNotNull before use.
 */
package com.quadefen.multipro.home;

import com.quadefen.multipro.base.ApplicationComponent;
import com.quadefen.multipro.home.presenter.HomePresenter;
import com.quadefen.multipro.home.presenter.HomePresenter_Factory;
import com.quadefen.multipro.home.presenter.HomePresenter_MembersInjector;

import dagger.internal.Preconditions;

public final class HomeComponentImpl implements HomeComponent {
    private ApplicationComponent appComponent;

    private HomeModule homeModule;

    private HomeComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Passes the newly built presenter through HomePresenter_MembersInjector and returns that same
     * instance. This way field injection has run before the activity receives it.
     */
    private HomePresenter injectPresenter(HomePresenter instance) {
        HomePresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    private void initialize(final Builder builder) {
        this.appComponent = builder.appComponent;
        this.homeModule = builder.homeModule;
    }

    @Override
    public void inject(HomeActivity activity) {
        injectActivity(activity);
    }

    private HomeActivity injectActivity(HomeActivity instance) {
        HomeActivity_MembersInjector.injectPresenter(instance, providePresenter());
        return instance;
    }

    /**
     * HomePresenter_Factory.newInstance is called on every inject. A null REST service or a null
     * view fails here with a NullPointerException carrying the given message, not when the
     * component is built.
     */
    private HomePresenter providePresenter() {
        return injectPresenter(
                HomePresenter_Factory.newInstance(
                        Preconditions.checkNotNull(
                                appComponent.getRestApiService(),
                                "Cannot return null from a non-@Nullable component method"),
                        Preconditions.checkNotNull(
                                homeModule.provideView(),
                                "Cannot return null from a non-@Nullable @Provides method")));
    }

    public static final class Builder {
        private ApplicationComponent appComponent;

        private HomeModule homeModule;

        private Builder() {}

        /**
         * Both setters already reject null, so build fails only when a setter was never called.
         * homeModule is checked first, so its message wins when both are missing.
         */
        public HomeComponent build() {
            if (homeModule == null) {
                throw new IllegalStateException(HomeModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new HomeComponentImpl(this);
        }

        public Builder appComponent(ApplicationComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder homeModule(HomeModule homeModule) {
            this.homeModule = Preconditions.checkNotNull(homeModule);
            return this;
        }
    }
}
