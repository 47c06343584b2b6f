/*
 * Singleton-scoped Dagger component over AppModule and RestApiModule that exposes the
 * RestApiService and an injection entry point for BaseActivity.
 */
package com.quadefen.multipro.base;

import com.quadefen.multipro.data.remote.RestApiModule;
import com.quadefen.multipro.data.remote.RestApiService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, RestApiModule.class})
public interface ApplicationComponent {
    RestApiService getRestApiService();

    void inject(BaseActivity baseActivity);
}
