package com.quadefen.multipro.utils;

import android.net.Uri;

/**
 * Builds the Gaode (AMap) app's navigation link to a destination:
 * androidamap://navi?sourceApplication=..&poiname=..&lat=..&lon=..&dev=0&style=2
 * (dev=0: the coordinates are already in the app's own system; style 2: the default route).
 */
public class MapIntentUtils {

    public static String buildNavigationUri(String appName, String lat, String lng, String name) {
        return "androidamap://navi?sourceApplication=" + Uri.encode(appName)
                + "&poiname=" + Uri.encode(name)
                + "&lat=" + lat
                + "&lon=" + lng
                + "&dev=0&style=2";
    }

    public static String buildGaoDeUri(String appName, String lat, String lng, String name) {
        return buildNavigationUri(appName, lat, lng, name);
    }

    public static String buildGaoDeNavigationUrl(String appName, String lat, String lng, String name) {
        return buildNavigationUri(appName, lat, lng, name);
    }
}
