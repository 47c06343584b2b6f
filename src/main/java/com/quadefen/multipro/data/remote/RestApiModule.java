/*
 * Dagger module that builds the REST stack: the header interceptor goes into an OkHttpClient, the
 * client and the plain Gson go into Retrofit, and Retrofit creates RestApiService. A second,
 * @Expose-only Gson, a disk Cache, a logging interceptor and a Gson-backed EntitySerializer are
 * provided alongside. The base URL given at construction picks Retrofit's host; without one, a
 * system property or a default is used.
 */
package com.quadefen.multipro.data.remote;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quadefen.multipro.data.EntitySerializer;
import com.quadefen.multipro.data.GsonSerializer;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.CommonPrefs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class RestApiModule {
    /**
     * A null or empty value sends provideRetrofit to the multipro.api system property.
     */
    private String url;

    public RestApiModule() {
        url = null;
    }

    public RestApiModule(String url) {
        this.url = url;
    }

    @Provides
    @Singleton
    Gson provideGson() {

        return new Gson();
    }

    @Singleton
    @Named("SupportExpose")
    @Provides
    Gson provideSupportExposeGson() {
        // Only @Expose-marked fields are read or written; the Named qualifier keeps this binding
        // apart from the plain Gson.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    @Provides
    @Singleton
    Cache provideCache(Context context) {
        // The cache is capped at 10,485,760 bytes in the app cache directory.
        return new Cache(context.getCacheDir(), 10 * 1024 * 1024);//10M缓存
    }

    @Named("AddFormData")
    @Singleton
    @Provides
    Interceptor provideAddFormDataInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Values are read on each request, so a token or preference change applies to the
                // next call.
                String token = DbManager.getToken();
                String merId = CommonPrefs.getInstance().getString("merId");
                String regionId=CommonPrefs.getInstance().getString("regionId");
                String defaultLocation=CommonPrefs.getInstance().getString("regionId");
                defaultLocation=defaultLocation==null?"":defaultLocation;
                // A missing regionId gets a fixed default and a missing defaultLocation becomes
                // empty; token and merId pass through as read.
                regionId=regionId==null?"341302":regionId;
                Request request = chain.request();
                // header replaces any existing Authorization value, while addHeader appends, so a
                // request that already carries merId sends it twice.
                Request newRequest = request.newBuilder()
                        .header("Authorization", token)
                        .addHeader("merId", merId)
                        .addHeader("regionId", regionId)
                        .addHeader("defaultLocation", defaultLocation)
                        .build();
                return chain.proceed(newRequest);
            }
        };
    }

    /**
     * 打印请求日志
     */
    @Named("HttpLogging")
    @Singleton
    @Provides
    Interceptor provideHttpLoggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            try {
                // Percent-encoded text is decoded as UTF-8 for readability; on
                // UnsupportedEncodingException the raw message is logged instead.
                Log.e("OKHttp-----", URLDecoder.decode(message, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("OKHttp-----", message);
            }
        }
    }

    @Singleton
    @Provides
    @Named("NoCache")
    OkHttpClient provideOkHttpClient(@Named("AddFormData") Interceptor mInterceptor, @Named("HttpLogging") Interceptor myLoggingInterceptor) {
        // As a network interceptor, the header interceptor runs on each network attempt, including
        // redirects; NO_PROXY makes connections go direct.
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(mInterceptor)
                .proxy(Proxy.NO_PROXY)
                .build();
    }

    @Singleton
    @Provides
    Retrofit provideRetrofit(@Named("NoCache") OkHttpClient okHttpClient, Gson gson) {
        Retrofit.Builder retrofit = null;
        // isEmpty covers both null and empty, so new RestApiModule("") behaves like the no-arg
        // constructor.
        if (TextUtils.isEmpty(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("multipro.api", "https://api.shop.example/api/"));
        } else {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url);
        }
        // Responses are parsed with the plain Gson, and calls may return RxJava 2 types.
        return retrofit
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    RestApiService provideRestApiService(Retrofit retrofit) {
        return retrofit.create(RestApiService.class);
    }

    @Singleton
    @Named("GsonSerializer")
    @Provides
    EntitySerializer provideEntitySerializer(Gson gson) {
        return new GsonSerializer(gson);
    }
}
