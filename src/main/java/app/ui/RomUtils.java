/*
 * Detects vendor systems: MIUI from a system property and Flyme from the build display string.
 */
package app.ui;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor system the app runs on, from its build properties.
 */
public class RomUtils {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isFlyme() {
        // The check ignores case, so "Flyme" and "FLYME" both match.
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * SystemProperties is hidden, so it is reached by reflection. Any failure returns null, which
     * isMiui reads as not MIUI.
     */
    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
