/*
 * Dagger Factory wrapping AppModule.provideContext. get() calls the module on each use and rejects
 * a null result, while the static helpers build the factory or call the module directly without
 * the null check.
 */
package com.quadefen.multipro.base;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final AppModule module;

    public ContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(module.provideContext(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(AppModule module) {
        return new ContextFactory(module);
    }

    public static Context provideContext(AppModule instance) {
        return instance.provideContext();
    }
}
