/*
 * Static wrappers over android.util.Log. Each one passes the message through String.valueOf, so a
 * null message is logged as the text "null" instead of throwing. The methods that take no tag use
 * the fixed TAG below.
 */
package adsdk.core.common.log;

import android.util.Log;

/**
 * Log output of the YdSDK under the tag "YdSDK" unless a tag is given.
 */
public class AdLog {
    private static final String TAG = "YdSDK";

    /**
     * Logs at info level, so its output is the same as info.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Gives the same output as error(String): error level under TAG.
     */
    public static void errorMessage(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
