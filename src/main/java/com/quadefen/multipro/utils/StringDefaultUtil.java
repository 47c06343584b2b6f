/*
 * Maps null or empty input to a fixed fallback through TextUtils.isEmpty and returns any other
 * string unchanged.
 */
package com.quadefen.multipro.utils;

import android.text.TextUtils;

/**
 * 字符串为空时返回默认字符串
 */

public class StringDefaultUtil {

    public static String defaultIfEmpty(String params){
        if (TextUtils.isEmpty(params)){
            return "";
        }else {
            return params;

        }
    }
}
