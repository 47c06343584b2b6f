/*
 * Reads and writes a single string under AD_ID_KEY through the ClientPrefs singleton, so every
 * caller shares one stored value.
 */
package com.quadefen.multipro.utils;

public class AdIdStore {
    public static final String AD_ID_KEY = "ZjAdId";

    public static String getAdId() {
        return ClientPrefs.getInstance().getString2(AD_ID_KEY);
    }

    public static void setAdId(String id) {
        ClientPrefs.getInstance().saveString(AD_ID_KEY, id);
    }
}
