/*
 * Reads and writes the online-order submit flag as a string under one ClientPrefs key, using
 * getString2 to read and saveString to write.
 */
package com.quadefen.multipro.utils;

/**
 * 作用：线上订单提交标识 缓存类
 */
public class OnlineOrderCache {
    public static final String ONLINE_ORDER_SUBMIT_KEY = "OnlineOrderSubmit";

    public static String getOnlineOrderSubmit() {
        return ClientPrefs.getInstance().getString2(ONLINE_ORDER_SUBMIT_KEY);
    }

    public static void setOnlineOrderSubmit(String onlineOrderSubmit) {
        ClientPrefs.getInstance().saveString(ONLINE_ORDER_SUBMIT_KEY, onlineOrderSubmit);
    }
}
