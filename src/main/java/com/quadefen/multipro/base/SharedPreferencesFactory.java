/*
 * Dagger Factory around AppModule.provideSharedPreferences, parallel to ContextFactory.
 */
package com.quadefen.multipro.base;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final com.quadefen.multipro.base.AppModule module;

    public SharedPreferencesFactory(com.quadefen.multipro.base.AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        // Each get() asks the module again. Preconditions.checkNotNull throws a
        // NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(module.provideSharedPreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(com.quadefen.multipro.base.AppModule module) {
        return new SharedPreferencesFactory(module);
    }

    /**
     * Static path that calls the module directly, skipping the null check done in get().
     */
    public static SharedPreferences provideSharedPreferences(com.quadefen.multipro.base.AppModule instance) {
        return instance.provideSharedPreferences();
    }
}
