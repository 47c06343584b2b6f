package com.bytedance.embedapplog;

import android.util.Log;

/**
 * Log of the app log module.
 */
final class z0 {
    static void b(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
