/*
 * Copies the "resultStatus" and "result" values out of a string map and ignores other keys. A null
 * map, or a map missing a key, leaves that field null.
 */
package com.quadefen.multipro.shop.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map returned by the Alipay SDK's payV2: resultStatus ("9000" paid, "6001" cancelled,
 * "8000" pending), and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // Each matching key is read once. Any other keys in the map have no effect.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
