/*
 * Device and app helpers built on the application context from MultiApp: app version lookup, regex
 * extraction, dial and SMS intents, phone-number checks and masking, and an image scale factor
 * taken against the screen size from ScreenUtils. Failures mostly turn into defaults, a toast or
 * nothing, rather than exceptions.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.quadefen.multipro.base.MultiApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.logging.RawLog;

/**
 * 设备相关工具
 */

public class DeviceUtils2 {

    private static final String TAG = "DeviceUtils";

    /**
     * Reads this app's own PackageInfo. Any exception is logged, and the method returns 0.
     */
    public static int getAppVersionCode() {
        try {
            Context context = MultiApp.getContextJQApp();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            RawLog.rawError(TAG, "getAppVersion Exception", e);
            return 0;
        }
    }

    /**
     * Returns capture group 1 of the first match, so the regex needs at least one group. Otherwise
     * group(1) throws IndexOutOfBoundsException. With no match the result is "".
     */
    public static String extractByRegex(String text, String regex) {
        java.util.regex.Pattern pattern = java.util.regex.Pattern.compile(regex);
        java.util.regex.Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            return matcher.group(1); // 返回第一个捕获组
        }
        // 如果找不到匹配项，返回空字符串
        return "";
    }


    /**
     * 拨打电话
     */
    public static void callPhone(Context context, String mobilephone) {
        // An empty or null number shows a toast. Any exception from starting the dialer is
        // swallowed with no feedback.
        try {
            if (!TextUtils.isEmpty(mobilephone)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + mobilephone));
                context.startActivity(intent);
            } else {
                ToastUtils.toast("号码为空");
            }

        } catch (Exception e) {
        }
    }

    public static void sendSms(Context context, String mobilephone, String content) {
        // Starts the SMS app only if the number passes isGlobalPhoneNumber. Otherwise the method
        // does nothing and gives no feedback.
        if (PhoneNumberUtils.isGlobalPhoneNumber(mobilephone)) {
            Intent intentMsm = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobilephone));
            intentMsm.putExtra("sms_body", content);
            context.startActivity(intentMsm);
        }

    }

    /**
     * 判断是否是合法的手机号码
     */
    public static boolean isMobileNumber(String mobiles) {
        try {
            // Requires 11 digits: a leading 1, then a digit from 2 to 9, then nine more.
            // "13812345678" passes and "11012345678" fails. A null input throws inside matcher,
            // which is caught, so the result is false.
            Pattern p = Pattern.compile("^1[2-9]\\d{9}$");
            Matcher m = p.matcher(mobiles);
            return m.matches();
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 图片压缩计算
     */
    public static float getBitmapScale(String filePath) {
        float scale = 1.0f;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the width and height into options without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int width = options.outWidth;
        int height = options.outHeight;

        int[] screenSize = ScreenUtils.getScreenSize();
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];

        // Every branch uses screenWidth / width. The 1.0 fallback covers the remaining cases, such
        // as width equal to the screen width with a height that fits, or width < screenWidth with
        // height == screenHeight. For example, 540x1920 on a 1080x1920 screen gives 1.0, not 2.0.
        if (width > screenWidth && height > screenHeight) {
            scale = (float) screenWidth * 1.0f / (float) width;
        } else if (width < screenWidth && height < screenHeight) {
            scale = (float) screenWidth * 1.0f / (float) width;
        } else if (width <= screenWidth && height > screenHeight) {
            scale = (float) screenWidth * 1.0f / (float) width;
        } else if (width > screenWidth && height <= screenHeight) {
            scale = (float) screenWidth * 1.0f / (float) width;
        } else {
            scale = 1.0f;
        }

        return scale;
    }


    public static String getAppVersionName() {
        // "1.0.0" is kept only if the lookup throws. A null or empty versionName is returned as it
        // is, since both returns give the same value.
        String versionname = "1.0.0";
        try {
            Context context = MultiApp.getContextJQApp();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionname = packageInfo.versionName;
            if (versionname == null || versionname.length() <= 0) {
                return versionname;
            }
        } catch (Exception e) {
            RawLog.rawError(TAG, "getAppVersionName Exception", e);
        }
        return versionname;
    }

    /**
     * Keeps the first 3 characters and everything from index 7. "13812345678" becomes
     * "138****5678", a 12-character input keeps its last 5 characters, and inputs under 11
     * characters come back unchanged.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.length() >= 11) {
                // 将手机号的 4 到 7 位替换为星号
                return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
            } else {
                // 如果手机号长度小于 11，则不进行处理
                return phoneNumber;
            }
        } else {
            return "";
        }
    }

}
