/*
 * Builds a new map of the fields sent with Fn server requests: the configured app id, the package
 * name from FnAdSDK's context, and the OS name, OS release, brand and model from Build.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.os.Build;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields every Fn server request carries: the app and the device.
 */
public class CommonParams {
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", FnConfig.config().getAppId());
        Context context = FnAdSDK.getContext();
        // Before the SDK has a context, the package name is sent as an empty string instead of
        // failing.
        params.put("package_name", context == null ? "" : context.getPackageName());
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        return params;
    }
}
