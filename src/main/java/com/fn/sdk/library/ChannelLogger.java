/*
 * Logging for the Fn SDK. Debug lines are written only when the current FnConfig has debug on; the
 * other levels are always written.
 */
package com.fn.sdk.library;

import android.util.Log;

import com.fn.sdk.config.FnConfig;

/**
 * Log of the Fn SDK; debug lines only when the config asks for them.
 */
public class ChannelLogger {
    private static boolean debugOn() {
        // The config is read on every call, so a config set after startup takes effect at once.
        return FnConfig.config().isDebug();
    }

    public static void logDebug(String tag, String msg) {
        if (debugOn()) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Logs at error level, while logResult logs the same text at warning level.
     */
    public static void error(String tag, ChannelResult result) {
        Log.e(tag, String.valueOf(result));
    }

    public static void logResult(String tag, ChannelResult result) {
        Log.w(tag, String.valueOf(result));
    }
}
