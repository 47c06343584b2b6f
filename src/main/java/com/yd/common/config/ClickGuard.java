package com.yd.common.config;

import java.util.UUID;

/**
 * The YdSDK's settings given by the app (keys, channel, user) and the guard against repeated
 * clicks.
 */
public class ClickGuard {
    public static String sdkKey;
    public static String channel;
    public static String channelId;
    public static String appId;
    private static String userId;
    private static String vuid;
    private static long lastClick;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    /** An id for this install, made on first use. */
    public static synchronized String getVuid() {
        if (vuid == null) vuid = UUID.randomUUID().toString().replace("-", "");
        return vuid;
    }

    /** False for a click within a second of the last allowed one. */
    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClick < 1000) return false;
        lastClick = now;
        return true;
    }
}
