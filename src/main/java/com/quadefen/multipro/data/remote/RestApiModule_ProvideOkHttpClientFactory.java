/*
 * Supplies the OkHttpClient by fetching both interceptors from their providers and passing them to
 * RestApiModule.provideOkHttpClient in that order. The providers must match the module's parameter
 * order: the first is the header interceptor, the second the logging one. Swapping them at
 * create() would put the logging interceptor into the client instead.
 */
package com.quadefen.multipro.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class RestApiModule_ProvideOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final RestApiModule module;

  /**
   * This provider is expected to yield the AddFormData-named interceptor.
   */
  private final Provider<Interceptor> addFormDataProvider;

  private final Provider<Interceptor> httpLoggingProvider;

  public RestApiModule_ProvideOkHttpClientFactory(
      RestApiModule module,
      Provider<Interceptor> addFormDataProvider,
      Provider<Interceptor> httpLoggingProvider) {
    this.module = module;
    this.addFormDataProvider = addFormDataProvider;
    this.httpLoggingProvider = httpLoggingProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are called on every get(), before the module method runs; a null client
    // raises NullPointerException.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(addFormDataProvider.get(), httpLoggingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static  Factory<OkHttpClient> create(
      RestApiModule module,
      Provider<Interceptor> addFormDataProvider,
      Provider<Interceptor> httpLoggingProvider) {
    return new RestApiModule_ProvideOkHttpClientFactory(
        module, addFormDataProvider, httpLoggingProvider);
  }

  /** Proxies {@link RestApiModule#provideOkHttpClient(Interceptor, Interceptor)}. */
  public static OkHttpClient proxyProvideOkHttpClient(
      RestApiModule instance, Interceptor mInterceptor, Interceptor myLoggingInterceptor) {
    return instance.provideOkHttpClient(mInterceptor, myLoggingInterceptor);
  }
}
