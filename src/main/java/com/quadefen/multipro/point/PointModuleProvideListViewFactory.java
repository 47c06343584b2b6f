/*
 * Dagger factory that reads the list view from a PointModule on every get and refuses a null
 * result.
 */
package com.quadefen.multipro.point;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PointModuleProvideListViewFactory implements Factory<PointContract.PointListView> {
    private final PointModule pointModule;

    public PointModuleProvideListViewFactory(PointModule pointModule) {
        this.pointModule = pointModule;
    }

    public static Factory<PointContract.PointListView> create(PointModule pointModule) {
        return new PointModuleProvideListViewFactory(pointModule);
    }

    /**
     * Fails with NullPointerException when the module was made from a details or submit view,
     * which leaves its list field null.
     */
    @Override
    public PointContract.PointListView get() {
        return Preconditions.checkNotNull(pointModule.provideListView(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Calls the module directly with no null check, so it may return null.
     */
    public static PointContract.PointListView provideListView(PointModule instance) {
        return instance.provideListView();
    }
}
