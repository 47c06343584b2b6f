/*
 * Supplies the OkHttp Cache by resolving a Context from its provider and passing it to
 * RestApiModule.provideCache. The Context is fetched inside get(), not at construction, so the
 * provider only has to be ready when the cache is first requested.
 */
package com.quadefen.multipro.data.remote;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class RestApiModule_ProvideCacheFactory implements Factory<Cache> {
  private final RestApiModule module;

  private final Provider<Context> contextProvider;

  public RestApiModule_ProvideCacheFactory(RestApiModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache get() {
    // A null result is rejected with a NullPointerException.
    return Preconditions.checkNotNull(module.provideCache(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static  Factory<Cache> create(RestApiModule module, Provider<Context> contextProvider) {
    return new RestApiModule_ProvideCacheFactory(module, contextProvider);
  }

  /** Proxies {@link RestApiModule#provideCache(Context)}. */
  public static Cache proxyProvideCache(RestApiModule instance, Context context) {
    return instance.provideCache(context);
  }
}
