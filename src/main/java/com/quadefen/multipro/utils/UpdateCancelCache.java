/*
 * Keeps the time an update was cancelled as a string under one ClientPrefs key;
 * ValueFormatter.isCancelUpdateExpired parses it as epoch milliseconds.
 */
package com.quadefen.multipro.utils;

/**
 * 作用：取消更新 缓存类
 */
public class UpdateCancelCache {
    public static final String CANCEL_UPDATE_TIME_KEY = "CancelUpdateTime";

    public static String getCancelUpdateTime() {
        return ClientPrefs.getInstance().getString2(CANCEL_UPDATE_TIME_KEY);
    }

    public static void setCancelUpdateTime(String cancelUpdate) {
        ClientPrefs.getInstance().saveString(CANCEL_UPDATE_TIME_KEY, cancelUpdate);
    }
}
