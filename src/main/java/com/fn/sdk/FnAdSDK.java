package com.fn.sdk;

import android.app.Application;
import android.content.Context;

import com.fn.sdk.config.FnConfig;

/**
 * Entry of the Fn ad SDK: init keeps the app's context and settings for the SDK's requests.
 */
public class FnAdSDK {
    private static Context context;

    public static void initFnSDK(Application application, FnConfig config) {
        context = application.getApplicationContext();
        FnConfig.setConfig(config);
    }

    public static Context getContext() {
        return context;
    }
}
