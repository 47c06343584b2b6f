// Stand-in for JAnalytics (cn.jiguang.analytics, served on no registry here; it reports to the
// vendor servers): the analytics calls, which record and send
// nothing.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAnalyticsReportPeriod(Context context, int period) {
    }

    public static void onEvent(Context context, CountEvent event) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
