/*
 * Forwards messages to android.util.Log unchanged at five levels, debug, error, info, verbose and
 * warn, each with message-only, message-plus-throwable and throwable-only overloads. A throwable
 * is rendered with Log.getStackTraceString. Any null argument ends the call before anything is
 * logged. The overloads mirror DebugLog's, so the text matches it except for the missing "DEBUG:"
 * prefix.
 */
package app.logging;

import android.util.Log;

/**
 * Raw logging without DEBUG prefix.
 */
public class RawLog {

    public static void rawDebug(String tag, String msg) {
        // msg is passed through as is: "start" is logged exactly as "start".
        if (tag == null || msg == null) return;
        Log.d(tag, msg);
    }

    /**
     * Message and trace are joined by one space: "load failed" becomes "load failed " plus the
     * trace lines. A null throwable drops the message too.
     */
    public static void rawDebug(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.d(tag, msg + " " + Log.getStackTraceString(throwable));
    }

    /**
     * Only the trace is logged, with nothing before it.
     */
    public static void rawDebug(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.d(tag, Log.getStackTraceString(throwable));
    }

    /**
     * Same null rules as rawDebug; only the Log level differs, here error.
     */
    public static void rawError(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.e(tag, msg);
    }

    public static void rawError(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.e(tag, msg + " " + Log.getStackTraceString(throwable));
    }

    public static void rawError(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.e(tag, Log.getStackTraceString(throwable));
    }

    public static void rawInfo(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.i(tag, msg);
    }

    public static void rawInfo(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.i(tag, msg + " " + Log.getStackTraceString(throwable));
    }

    public static void rawInfo(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.i(tag, Log.getStackTraceString(throwable));
    }

    public static void rawVerbose(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.v(tag, msg);
    }

    public static void rawVerbose(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.v(tag, msg + " " + Log.getStackTraceString(throwable));
    }

    public static void rawVerbose(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.v(tag, Log.getStackTraceString(throwable));
    }

    /**
     * The warn overloads follow the same pattern at warning level.
     */
    public static void rawWarn(String tag, String msg) {
        if (tag == null || msg == null) return;
        Log.w(tag, msg);
    }

    public static void rawWarn(String tag, String msg, Throwable throwable) {
        if (tag == null || throwable == null || msg == null) return;
        Log.w(tag, msg + " " + Log.getStackTraceString(throwable));
    }

    public static void rawWarn(String tag, Throwable throwable) {
        if (tag == null || throwable == null) return;
        Log.w(tag, Log.getStackTraceString(throwable));
    }
}
