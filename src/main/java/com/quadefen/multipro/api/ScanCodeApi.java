/*
 * Sends a scanned table code as codeWord to two scanCode endpoints: merchantHome for the
 * merchant's details and dinner for the table's existing order. Both calls go through
 * HttpManager.requestSimple and are parsed as JsonInfo<ScanCodeResult>.
 */
package com.quadefen.multipro.api;

import com.quadefen.multipro.common.entity.JsonInfo;
import com.quadefen.multipro.diancan.entity.ScanCodeResult;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码相关API
 */
public class ScanCodeApi {

    /**
     * 扫描餐桌码——获取商户信息
     */
    public static void getMerchantHome(String codeWord, final ResponseCallback callBack) {
        final Map<String, String> map = new HashMap<>();
        //codeWord
        map.put("codeWord", codeWord);
        HttpManager.requestSimple("scanCode", "merchantHome", map, callBack, new TypeToken<JsonInfo<ScanCodeResult>>() {}.getType());
    }

    /**
     * 扫描餐桌码——获取已有订单
     */
    public static void getDinnerInfo(String codeWord, final ResponseCallback callBack) {
        final Map<String, String> map = new HashMap<>();
        //codeWord
        map.put("codeWord", codeWord);
        // Uses the same result type as merchantHome, so one ScanCodeResult model has to cover both
        // responses.
        HttpManager.requestSimple("scanCode", "dinner", map, callBack, new TypeToken<JsonInfo<ScanCodeResult>>() {}.getType());
    }
}
