/*
 * Phone-number helpers: masking for display, opening the dialer, and a length check. All three
 * depend only on the string's length, not on its digits.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class PhoneHelper {
    
    /**
     * 对手机号码进行掩码处理，隐藏中间四位数字
     * 
     * @param phoneNumber 原始手机号码
     * @return 掩码处理后的手机号码，如果输入为空或长度不为11位则返回空字符串
     */
    public static String maskPhoneNumber(String phoneNumber) {
        // Unlike DeviceUtils2.maskPhoneNumber, any length other than 11 returns "" instead of the
        // input.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            return "";
        }
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, 11);
    }

    public static void dialPhone(Context context,String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        }catch (Throwable t) {
            Toast.makeText(context,"设备不支持打电话",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 校验手机号码
     */
    public static Boolean isValidPhone(String phoneNumber){
        // Only the length is checked, so "abcdefghijk" counts as valid. The result is a boxed
        // Boolean.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) {
            return false;
        }
        return true;
    }
}
