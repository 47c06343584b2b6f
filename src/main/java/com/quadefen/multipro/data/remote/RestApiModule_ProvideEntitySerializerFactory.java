/*
 * Supplies the EntitySerializer by pulling a Gson from its provider and handing it to
 * RestApiModule.provideEntitySerializer. Each get() asks the provider again, so whether
 * serializers share one Gson depends on how that provider is scoped.
 */
package com.quadefen.multipro.data.remote;

import com.quadefen.multipro.data.EntitySerializer;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RestApiModule_ProvideEntitySerializerFactory
    implements Factory<EntitySerializer> {
  private final RestApiModule module;

  private final Provider<Gson> gsonProvider;

  public RestApiModule_ProvideEntitySerializerFactory(
      RestApiModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EntitySerializer get() {
    // A null from the module triggers NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideEntitySerializer(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static  Factory<EntitySerializer> create(
      RestApiModule module, Provider<Gson> gsonProvider) {
    return new RestApiModule_ProvideEntitySerializerFactory(module, gsonProvider);
  }

  /** Proxies {@link RestApiModule#provideEntitySerializer(Gson)}. */
  public static EntitySerializer proxyProvideEntitySerializer(
      RestApiModule instance, Gson gson) {
    // This static route skips the provider, for callers that already hold a Gson.
    return instance.provideEntitySerializer(gson);
  }
}
