/*
 * Implements ApplicationComponent by wiring RestApiModule's provider factories into a chain. Two
 * interceptors feed the OkHttpClient, which together with Gson feeds Retrofit, which feeds
 * RestApiService. Each provider is wrapped in DoubleCheck, so every object is built once on its
 * first get() and then shared for this component's lifetime. Instances come only from the Builder,
 * which supplies a default RestApiModule when none was set.
 */
package com.quadefen.multipro.base;

import com.quadefen.multipro.data.remote.RestApiModule;
import com.quadefen.multipro.data.remote.RestApiModule_ProvideAddFormDataInterceptorFactory;
import com.quadefen.multipro.data.remote.RestApiModule_ProvideGsonFactory;
import com.quadefen.multipro.data.remote.RestApiModule_ProvideHttpLoggingInterceptorFactory;
import com.quadefen.multipro.data.remote.RestApiModule_ProvideOkHttpClientFactory;
import com.quadefen.multipro.data.remote.RestApiModule_ProvideRestApiServiceFactory;
import com.quadefen.multipro.data.remote.RestApiModule_ProvideRetrofitFactory;
import com.quadefen.multipro.data.remote.RestApiService;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements ApplicationComponent {
    /**
     * Memoizing providers, filled once in initialize and non-null after construction.
     */
    private Provider<Gson> gson;
    private Provider<Interceptor> addFormDataInterceptor;
    private Provider<Interceptor> httpLoggingInterceptor;
    private Provider<OkHttpClient> okHttpClient;
    private Provider<Retrofit> retrofit;
    private Provider<RestApiService> restApiService;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Equivalent to builder().build() with the default RestApiModule.
     */
    public static ApplicationComponent create() {
        return new Builder().build();
    }

    /**
     * Order matters: each factory receives providers created on earlier lines. The interceptors
     * must exist before okHttpClient, and okHttpClient and gson must exist before retrofit.
     * Assigning a later one first would hand a still-null field to its factory.
     */
    private void initialize(final Builder builder) {
        this.addFormDataInterceptor = DoubleCheck.provider(RestApiModule_ProvideAddFormDataInterceptorFactory.create(builder.apiModule));
        this.httpLoggingInterceptor = DoubleCheck.provider(RestApiModule_ProvideHttpLoggingInterceptorFactory.create(builder.apiModule));
        this.okHttpClient = DoubleCheck.provider(RestApiModule_ProvideOkHttpClientFactory.create(builder.apiModule, this.addFormDataInterceptor, this.httpLoggingInterceptor));
        this.gson = DoubleCheck.provider(RestApiModule_ProvideGsonFactory.create(builder.apiModule));
        this.retrofit = DoubleCheck.provider(RestApiModule_ProvideRetrofitFactory.create(builder.apiModule, this.okHttpClient, this.gson));
        this.restApiService = DoubleCheck.provider(RestApiModule_ProvideRestApiServiceFactory.create(builder.apiModule, this.retrofit));
    }

    @Override
    public RestApiService getRestApiService() {
        // The first call builds the full chain down to Retrofit; later calls return the same
        // service.
        return restApiService.get();
    }

    @Override
    public void inject(BaseActivity baseActivity) {

    }

    public static final class Builder {
        private RestApiModule apiModule;

        private Builder() {
        }

        public ApplicationComponent build() {
            // A missing module is filled with a new RestApiModule, so build() never fails for lack
            // of one.
            if (apiModule == null) {
                apiModule = new RestApiModule();
            }
            return new DaggerAppComponent(this);
        }

        /**
         * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
         */
        @Deprecated
        public Builder appModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder restApiModule(RestApiModule restApiModule) {
            this.apiModule = Preconditions.checkNotNull(restApiModule);
            return this;
        }
    }
}
