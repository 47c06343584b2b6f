// Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport). The served SDK uploads to
// Bugly's servers and no traffic may leave this machine, so here crash reporting is off: the app
// keeps the platform's own handling of uncaught exceptions.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
