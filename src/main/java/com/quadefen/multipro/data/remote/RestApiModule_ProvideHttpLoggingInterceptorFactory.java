/*
 * Supplies the BODY-level logging Interceptor by calling
 * RestApiModule.provideHttpLoggingInterceptor on the held module. Each get() builds a fresh
 * interceptor with its own HttpLogger.
 */
package com.quadefen.multipro.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class RestApiModule_ProvideHttpLoggingInterceptorFactory  implements Factory<Interceptor> {
  private final RestApiModule module;

  public RestApiModule_ProvideHttpLoggingInterceptorFactory(RestApiModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // A null result raises NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideHttpLoggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static  Factory<Interceptor> create(RestApiModule module) {
    return new RestApiModule_ProvideHttpLoggingInterceptorFactory(module);
  }

  /** Proxies {@link RestApiModule#provideHttpLoggingInterceptor()}. */
  public static Interceptor proxyProvideHttpLoggingInterceptor(RestApiModule instance) {
    return instance.provideHttpLoggingInterceptor();
  }
}
