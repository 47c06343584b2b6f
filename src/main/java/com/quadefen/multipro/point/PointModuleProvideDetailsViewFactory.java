/*
 * Dagger factory that reads the details view from a PointModule on each get and rejects a null
 * result.
 */
package com.quadefen.multipro.point;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PointModuleProvideDetailsViewFactory implements Factory<PointContract.PointGoodsDetailsView> {
    private final PointModule pointModule;

    public PointModuleProvideDetailsViewFactory(PointModule pointModule) {
        this.pointModule = pointModule;
    }

    public static Factory<PointContract.PointGoodsDetailsView> create(PointModule pointModule) {
        return new PointModuleProvideDetailsViewFactory(pointModule);
    }

    /**
     * Throws NullPointerException with the message when the module was built with a list or submit
     * view, since its details field is then null.
     */
    @Override
    public PointContract.PointGoodsDetailsView get() {
        return Preconditions.checkNotNull(pointModule.provideDetailsView(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Unlike get, skips the null check and returns the module's value as is, null included.
     */
    public static PointContract.PointGoodsDetailsView provideDetailsView(PointModule instance) {
        return instance.provideDetailsView();
    }
}
