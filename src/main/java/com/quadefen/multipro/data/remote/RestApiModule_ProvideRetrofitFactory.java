/*
 * Supplies Retrofit by fetching an OkHttpClient and a Gson from their providers and passing them
 * to RestApiModule.provideRetrofit. The base URL is not an input here; it comes from the module
 * instance given at construction, so factories over different modules yield clients for different
 * hosts.
 */
package com.quadefen.multipro.data.remote;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RestApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final RestApiModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public RestApiModule_ProvideRetrofitFactory(
      RestApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched before the Gson; both are resolved on every get(), and a null Retrofit
    // raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideRetrofit(okHttpClientProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static  Factory<Retrofit> create(
      RestApiModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new RestApiModule_ProvideRetrofitFactory(module, okHttpClientProvider, gsonProvider);
  }

  /** Proxies {@link RestApiModule#provideRetrofit(OkHttpClient, Gson)}. */
  public static Retrofit proxyProvideRetrofit(
      RestApiModule instance, OkHttpClient okHttpClient, Gson gson) {
    return instance.provideRetrofit(okHttpClient, gson);
  }
}
