/*
 * Wraps a HomeModule as a Factory for the home view. get() rejects a null result from provideView,
 * while proxyProvideView returns the module's value with no null check.
 */
package com.quadefen.multipro.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeModule_ProvideViewFactory implements Factory<HomeContract.HomeView> {
    private final HomeModule module;

    public HomeModule_ProvideViewFactory(HomeModule module) {
        this.module = module;
    }

    @Override
    public HomeContract.HomeView get() {
        // Calls provideView again on each get rather than caching, so it always reflects the
        // module's current view field.
        return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HomeContract.HomeView> create(HomeModule module) {
        return new HomeModule_ProvideViewFactory(module);
    }

    public static HomeContract.HomeView proxyProvideView(HomeModule instance) {
        return instance.provideView();
    }
}
