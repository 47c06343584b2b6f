/*
 * Supplies the plain Gson by calling RestApiModule.provideGson, which builds a new Gson on every
 * call; any sharing comes from whoever caches the result.
 */
package com.quadefen.multipro.data.remote;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestApiModule_ProvideGsonFactory implements Factory<Gson> {
  private final RestApiModule module;

  public RestApiModule_ProvideGsonFactory(RestApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // A null result raises NullPointerException rather than being returned.
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static  Factory<Gson> create(RestApiModule module) {
    return new RestApiModule_ProvideGsonFactory(module);
  }

  /** Proxies {@link RestApiModule#provideGson()}. */
  public static Gson proxyProvideGson(RestApiModule instance) {
    return instance.provideGson();
  }
}
