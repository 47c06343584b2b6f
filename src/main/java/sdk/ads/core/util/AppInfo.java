/*
 * Static accessors for device, screen, network and app facts, all read through one cached
 * application context. init stores the application context of whatever it is given; if init was
 * never called, the first access looks up the running Application through ActivityThread by
 * reflection. The identifier getters catch every exception and answer an empty string, and the
 * network getter answers "0", so a missing permission or context never throws to the caller.
 */
package sdk.ads.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device and app facts sent with YdSDK requests. The context is the one given to init, else the
 * running Application.
 */
public class AppInfo {
    /**
     * Always an application context, because init converts whatever it receives.
     */
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) context = ctx.getApplicationContext();
    }

    private static Context context() {
        if (context == null) {
            try {
                // If the reflective lookup fails, the context stays null and each getter falls
                // back to its default.
                init((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (Exception ignored) {
            }
        }
        return context;
    }

    private static DisplayMetrics metrics() {
        Context ctx = context();
        // Without a context an empty DisplayMetrics is used, whose fields are 0, so screen sizes
        // answer 0 and density is 0.
        return ctx == null ? new DisplayMetrics() : ctx.getResources().getDisplayMetrics();
    }

    /** "0" offline, "1" wifi, "4" any other connection. */
    public static String getNetworkType() {
        try {
            // A null context makes this throw a NullPointerException, which the catch below
            // reports as offline.
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return "0";
            // Any connected network other than wifi, whether mobile or ethernet, answers "4".
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "4";
        } catch (Exception e) {
            return "0";
        }
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static String getScreenSize() {
        return getScreenWidth() + "x" + getScreenHeight();
    }

    /** Pixels to density-independent pixels. */
    public static float scaleWidth(int px) {
        float density = metrics().density;
        // With density 2.0, 720 px gives 360; a density of 0 returns px unchanged instead of
        // dividing by zero.
        return density > 0 ? px / density : px;
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static boolean isTablet() {
        Context ctx = context();
        // LARGE and XLARGE screen layouts both count as tablets; without a context the answer is
        // false.
        return ctx != null && (ctx.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName() {
        Context ctx = context();
        // Empty string when no context could be found.
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static String getAppId() {
        // The app id is the package name.
        return getPackageName();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            // A SecurityException from a missing permission, a missing context or a null id all
            // end as an empty string.
            String id = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            String id = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        try {
            String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** Apps can no longer read the MAC address; Android itself answers this constant. */
    public static String getMac() {
        return "02:00:00:00:00:00";
    }

    public static String getOsVersion() {
        // The Build fields come straight from the system and need no context.
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
