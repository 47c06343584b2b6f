/*
 * Forwards messages to android.util.Log at five levels, debug, error, info, verbose and warn, each
 * through three overloads: message only, message with throwable, and throwable only. Every logged
 * text begins with "DEBUG:", and a throwable is turned into text by Log.getStackTraceString. Any
 * null argument makes the call return before logging, so nothing is written instead of the word
 * "null".
 */
package app.logging;

import android.util.Log;

/**
 * Debug logging with DEBUG prefix.
 */
public class DebugLog {

    /**
     * Example: tag "Net" with msg "start" logs "DEBUG:start" under tag "Net" at debug level.
     */
    public static void logDebug(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.d(tag, "DEBUG:" + msg);
    }

    /**
     * A single space joins message and trace: msg "load failed" gives "DEBUG:load failed "
     * followed by the trace lines. All three arguments must be non-null.
     */
    public static void logDebug(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.d(tag, "DEBUG:" + msg + " " + Log.getStackTraceString(throwable));
    }

    /**
     * With no message the trace follows the prefix directly, with no separating space.
     */
    public static void logDebug(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.d(tag, "DEBUG:" + Log.getStackTraceString(throwable));
    }

    /**
     * Same prefix and null rules as the debug overloads; only the level passed to Log differs,
     * here error.
     */
    public static void logError(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.e(tag, "DEBUG:" + msg);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.e(tag, "DEBUG:" + msg + " " + Log.getStackTraceString(throwable));
    }

    public static void logError(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.e(tag, "DEBUG:" + Log.getStackTraceString(throwable));
    }

    public static void logInfo(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.i(tag, "DEBUG:" + msg);
    }

    public static void logInfo(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.i(tag, "DEBUG:" + msg + " " + Log.getStackTraceString(throwable));
    }

    public static void logInfo(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.i(tag, "DEBUG:" + Log.getStackTraceString(throwable));
    }

    public static void logVerbose(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.v(tag, "DEBUG:" + msg);
    }

    public static void logVerbose(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.v(tag, "DEBUG:" + msg + " " + Log.getStackTraceString(throwable));
    }

    public static void logVerbose(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.v(tag, "DEBUG:" + Log.getStackTraceString(throwable));
    }

    public static void logWarn(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.w(tag, "DEBUG:" + msg);
    }

    public static void logWarn(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.w(tag, "DEBUG:" + msg + " " + Log.getStackTraceString(throwable));
    }

    public static void logWarn(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.w(tag, "DEBUG:" + Log.getStackTraceString(throwable));
    }
}
