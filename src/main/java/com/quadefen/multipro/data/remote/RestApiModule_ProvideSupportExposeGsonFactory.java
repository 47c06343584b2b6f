/*
 * Supplies the @Expose-only Gson by calling RestApiModule.provideSupportExposeGson, which builds a
 * new instance on each call. It is kept apart from the plain Gson factory so the two bindings
 * resolve independently.
 */
package com.quadefen.multipro.data.remote;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RestApiModule_ProvideSupportExposeGsonFactory
		implements Factory<Gson> {
	private final RestApiModule module;

	public RestApiModule_ProvideSupportExposeGsonFactory(RestApiModule module) {
		this.module = module;
	}

	@Override
	public Gson get() {
		// A null result raises NullPointerException.
		return Preconditions.checkNotNull(module.provideSupportExposeGson(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<Gson> create(RestApiModule module) {
		return new RestApiModule_ProvideSupportExposeGsonFactory(module);
	}

	/** Proxies {@link RestApiModule#provideSupportExposeGson()}. */
	public static Gson proxyProvideSupportExposeGson(RestApiModule instance) {
		return instance.provideSupportExposeGson();
	}
}
