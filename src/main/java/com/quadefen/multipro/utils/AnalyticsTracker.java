/*
 * Static pass-throughs that forward page-start, page-end and counted events to the JiGuang
 * analytics SDK, so callers never call JAnalyticsInterface directly.
 */
package com.quadefen.multipro.utils;

import android.content.Context;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

/**
 * 页面统计对外统一入口
 */
public class AnalyticsTracker {

    public static void trackPageEnd(Context context, String name) {
        JAnalyticsInterface.onPageEnd(context, name);
    }
    
    public static void trackPageStart(Context context, String name) {
        JAnalyticsInterface.onPageStart(context, name);
    }

    public static void trackEvent(Context context, String name) {
        // Each call wraps the name in a new CountEvent, and no extra attributes are added here.
        JAnalyticsInterface.onEvent(context, new CountEvent(name));
    }
}
