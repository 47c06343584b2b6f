/*
 * Dagger module supplying the Context passed to its constructor and the default SharedPreferences
 * read through that same Context.
 */
package com.quadefen.multipro.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private final Context context;

    /**
     * Package-private constructor: only classes in this package can create the module.
     */
    AppModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
