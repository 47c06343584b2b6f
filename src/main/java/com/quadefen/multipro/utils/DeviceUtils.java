package com.quadefen.multipro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device details the API calls report (version numbers in DeviceUtils2).
 */
public class DeviceUtils {
    private static final DeviceUtils INSTANCE = new DeviceUtils();

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    /** The maker of the phone. */
    public String getMobileType() {
        return Build.MANUFACTURER;
    }

    /** The phone model. */
    public String getMobileModel() {
        return Build.MODEL;
    }

    public String getAppVersion() {
        return DeviceUtils2.getAppVersionName();
    }

    /** The vendor's build of the system. */
    public String getCustomizedVersion() {
        return Build.DISPLAY;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
