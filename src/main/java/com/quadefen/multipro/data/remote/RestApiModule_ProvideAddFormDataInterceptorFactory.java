/*
 * Supplies the header-adding Interceptor by calling RestApiModule.provideAddFormDataInterceptor on
 * the module held from construction. Each get() calls the module again, so every call yields a new
 * interceptor instance.
 */
package com.quadefen.multipro.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class RestApiModule_ProvideAddFormDataInterceptorFactory  implements Factory<Interceptor> {
  private final RestApiModule module;

  public RestApiModule_ProvideAddFormDataInterceptorFactory(RestApiModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(module.provideAddFormDataInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static  Factory<Interceptor> create(RestApiModule module) {
    return new RestApiModule_ProvideAddFormDataInterceptorFactory(module);
  }

  /** Proxies {@link RestApiModule#provideAddFormDataInterceptor()}. */
  public static Interceptor proxyProvideAddFormDataInterceptor(RestApiModule instance) {
    return instance.provideAddFormDataInterceptor();
  }
}
