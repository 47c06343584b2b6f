/*
 * Supplies RestApiService by getting a Retrofit from its provider and letting
 * RestApiModule.provideRestApiService create the interface proxy from it. The Retrofit, and with
 * it the base URL and client, is resolved on each get() call.
 */
package com.quadefen.multipro.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RestApiModule_ProvideRestApiServiceFactory   implements Factory<RestApiService> {
  private final RestApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public RestApiModule_ProvideRestApiServiceFactory(
      RestApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RestApiService get() {
    // A null from the module raises NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideRestApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static  Factory<RestApiService> create(
          RestApiModule module, Provider<Retrofit> retrofitProvider) {
    return new RestApiModule_ProvideRestApiServiceFactory(module, retrofitProvider);
  }

  /** Proxies {@link RestApiModule#provideRestApiService(Retrofit)}. */
  public static RestApiService proxyProvideRestApiService(RestApiModule instance, Retrofit retrofit) {
    // This static path serves callers that already hold a Retrofit.
    return instance.provideRestApiService(retrofit);
  }
}
