/*
 * Dagger factory that returns the submit view held by a PointModule, checking it for null on each
 * get.
 */
package com.quadefen.multipro.point;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PointModuleProvideSubmitViewFactory implements Factory<PointContract.ExchangeSubmitView> {
    private final PointModule pointModule;

    public PointModuleProvideSubmitViewFactory(PointModule pointModule) {
        this.pointModule = pointModule;
    }

    public static Factory<PointContract.ExchangeSubmitView> create(PointModule pointModule) {
        return new PointModuleProvideSubmitViewFactory(pointModule);
    }

    /**
     * A module constructed with a details or list view has no submit view, so this throws
     * NullPointerException with the message.
     */
    @Override
    public PointContract.ExchangeSubmitView get() {
        return Preconditions.checkNotNull(pointModule.provideSubmitView(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Bypasses the null check of get and returns whatever the module holds, including null.
     */
    public static PointContract.ExchangeSubmitView provideSubmitView(PointModule pointModule) {
        return pointModule.provideSubmitView();
    }
}
