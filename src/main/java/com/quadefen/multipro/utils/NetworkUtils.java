/*
 * Both checks read the active network from ConnectivityManager and return false when the service
 * or the active network is missing. isWifiConnected also requires type TYPE_WIFI.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state checks.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // Gives the same answer as isNetworkConnected.
        return isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Guards against a null service, so the method returns false instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
