/*
 * Reads and writes one string setting through the ClientPrefs singleton, stored under DEFAULT_KEY.
 */
package com.quadefen.multipro.utils;

public class DefaultPrefs {

    public static final String DEFAULT_KEY = "";
    public static String getDefaultValue(){
        return ClientPrefs.getInstance().getString2(DEFAULT_KEY);
    }
    public static void setDefaultValue(String defaultValue){
        ClientPrefs.getInstance().saveString(DEFAULT_KEY, defaultValue);
    }
}
