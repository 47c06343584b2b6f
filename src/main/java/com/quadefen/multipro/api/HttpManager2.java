/*
 * Builds one shared Retrofit client whose OkHttp layer adds the login token and the stored
 * merchant and region values to every outgoing request, and hands out service proxies from it.
 * getInstance creates the object on first use, which runs initHttpClient once. createService then
 * turns an interface such as ApiService into a proxy: the RxJava2 call adapter lets its methods
 * return Observable, and Gson handles typed bodies.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.CommonPrefs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * 网络访问管理类
 */
public class HttpManager2 {

    private static final String TAG = "HttpManager";
    private static HttpManager2 instance;
    private Retrofit retrofit;

    private HttpManager2() {
        initHttpClient();
    }

    /**
     * synchronized so that two threads calling it at first use cannot each build their own client
     * and Retrofit instance.
     */
    public static synchronized HttpManager2 getInstance() {
        if (instance == null) {
            instance = new HttpManager2();
        }
        return instance;
    }

    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);

        // Retries a request on the same client after a connection failure before reporting an
        // error, on top of the timeouts above.
        builder.retryOnConnectionFailure(true);

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // These values are read again for each request rather than once at build time, so
                // a token or merchant saved after login takes effect on the next call without
                // rebuilding the client.
                String token = DbManager.getToken();
                String merId = CommonPrefs.getInstance().getString("merId");
                String regionId = CommonPrefs.getInstance().getString("regionId");
                String defaultRegionId = CommonPrefs.getInstance().getString("regionId");
                // Missing values become empty headers, except regionId, which falls back to the
                // fixed code shown.
                Request request = chain.request().newBuilder()
                                                .addHeader("Authorization", (token == null ? "" : token))
                                                .addHeader("merId", (merId == null ? "" :merId))
                                                .addHeader("regionId", (regionId == null ? "341302" : regionId))
                                                .addHeader("defaultLocation", (defaultRegionId == null ? "" : defaultRegionId))
                                                .build();
                return chain.proceed(request);
            }
        });

        OkHttpClient client = builder.build();
        // The base URL comes from the JVM property multipro.api when it is set, else the built-in
        // address; Retrofit requires it to end with a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("multipro.api", "https://api.mall.example/api/"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public <T> T createService(Class<T> cls) {
        return retrofit.create(cls);
    }
}
