package com.bytedance.embedapplog;

import android.content.Context;

/**
 * Keeps the application context for the OAID providers.
 */
final class q1 {
    static Context context;

    static void a(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext();
    }
}
