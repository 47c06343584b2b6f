/*
 * Returns the upper-cased first character when it is an ASCII letter, and "定位" for every other
 * case, including null or empty names.
 */
package com.quadefen.multipro.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class InitialLetterUtils {

    //获取城市的首字母
    public static String getInitialLetter(String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "定位";
        }
        String f = cityName.substring(0, 1);
        Pattern p = Pattern.compile("^[A-Za-z]+$");
        if (p.matcher(f).matches()) {
            return f.toUpperCase();
        } else {
            // Both branches return the same text, so a leading "0" is handled like any other
            // non-letter.
            if ("0".equals(f)) {
                return "定位";
            }else {
                return "定位";
            }
        }
    }
}
