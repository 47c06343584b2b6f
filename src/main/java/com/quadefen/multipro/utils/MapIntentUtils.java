package com.quadefen.multipro.utils;

import android.net.Uri;

/**
 * URIs that open the AMap (Gaode) app at a place or navigating to it.
 */
public class MapIntentUtils {

    /** Shows the point on the map. */
    public static String buildGaoDeUri(String sourceApp, String lat, String lon, String name) {
        return "androidamap://viewMap?sourceApplication=" + Uri.encode(sourceApp) + "&poiname=" + Uri.encode(name)
                + "&lat=" + lat + "&lon=" + lon + "&dev=0";
    }

    /** Starts navigation to the point. */
    public static String buildNavigationUri(String sourceApp, String lat, String lon, String name) {
        return "androidamap://navi?sourceApplication=" + Uri.encode(sourceApp) + "&poiname=" + Uri.encode(name)
                + "&lat=" + lat + "&lon=" + lon + "&dev=0&style=2";
    }

    public static String buildGaoDeNavigationUrl(String sourceApp, String lat, String lon, String name) {
        return buildNavigationUri(sourceApp, lat, lon, name);
    }
}
