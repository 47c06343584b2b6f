package com.fn.sdk.library;

import com.fn.sdk.config.FnConfig;

/**
 * API URL constants and helpers.
 *
 * Version current: v3
 */
public class ApiEndpoints {

    // Base URLs per environment
    public static final String PROD_BASE_URL = "https://sv3.adsdk.example";
    public static final String STAGING_BASE_URL = "http://s.test.adsdk.example";
    public static final String TEST_BASE_URL = "http://sdk.adsdk.example";
    public static final String LOCAL_BASE_URL = "http://192.168.1.80:8080";

    // Current API version
    public static final String API_VERSION = "v3";

    public static final String ORDER_ID_KEY = "order_id";

    /**
     * Current base URL: the test server when the config's test flag is set, else production.
     */
    public static String getBaseUrl() {
        // The test flag is read on every call, so changing it affects the next URL built.
        return FnConfig.config().isTest() ? TEST_BASE_URL : PROD_BASE_URL;

    }

    /**
     * Build a full versioned API URL.
     * Example: buildApiUrl("/splash") -> "https://sv3.adsdk.example/v3/splash"
     *
     * @param path API path starting with / (e.g. "/splash", "/reward/request").
     * @return complete URL
     */
    public static String buildApiUrl(String path) {
        // Same result as buildVersionedUrl.
        return buildVersionedUrl(path);
    }


    public static String buildVersionedUrl(String path) {
        return getBaseUrl() + "/" + API_VERSION + path;
    }

    // API paths

    // Reward endpoints
    public static final String REWARD_PATH = "/reward";
    /**
     * These paths are meant to be appended after the version segment by buildApiUrl.
     */
    public static final String REWARD_REQUEST_PATH = "/reward/request";
    public static final String REWARD_SUCCESS_PATH = "/reward/success";
    public static final String REWARD_ERROR_PATH = "/reward/error";
    public static final String REWARD_CLICK_PATH = "/reward/click";
    public static final String REWARD_SEND_PATH = "/reward/send";

    // Splash endpoints
    public static final String SPLASH_PATH = "/splash";
    public static final String SPLASH_REQUEST_PATH = "/splash/request";
    public static final String SPLASH_SUCCESS_PATH = "/splash/success";
    public static final String SPLASH_ERROR_PATH = "/splash/error";
    public static final String SPLASH_CLICK_PATH = "/splash/click";

    // Banner endpoints
    public static final String BANNER_PATH = "/banner";
    public static final String BANNER_REQUEST_PATH = "/banner/request";
    public static final String BANNER_SUCCESS_PATH = "/banner/success";
    public static final String BANNER_ERROR_PATH = "/banner/error";
    public static final String BANNER_CLICK_PATH = "/banner/click";

    // Interstitial endpoints
    public static final String INTERSTITIAL_PATH = "/interstitial";
    public static final String INTERSTITIAL_REQUEST_PATH = "/interstitial/request";
    public static final String INTERSTITIAL_SUCCESS_PATH = "/interstitial/success";
    public static final String INTERSTITIAL_ERROR_PATH = "/interstitial/error";
    public static final String INTERSTITIAL_CLICK_PATH = "/interstitial/click";

    // Feed / InfoFlow endpoints
    public static final String INFOFLOW_PATH = "/infoflow";
    public static final String INFOFLOW_REQUEST_PATH = "/infoflow/request";
    public static final String INFOFLOW_SUCCESS_PATH = "/infoflow/success";
    public static final String INFOFLOW_ERROR_PATH = "/infoflow/error";
    public static final String INFOFLOW_CLICK_PATH = "/infoflow/click";
}
