/*
 * Signs a request parameter map. addSignature adds a random dynamicKey and the current time in
 * milliseconds. computeSign then drops the sign fields, joins the rest sorted by key, appends the
 * first half of the dynamicKey as key and digests the result with DigestUtil.
 */
package com.fn.sdk.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 平台 API 请求签名器
 *
 * 签名算法:
 *   1. 过滤 sign / signType 字段
 *   2. 按 ASCII 码升序排列
 *   3. 拼接 k1=v1&k2=v2&...
 *   4. 末尾追加 &key={dynamicKey前16位}
 *   5. DigestUtil.digest(sb, "UTF-8").toUpperCase()
 */
public class RequestSigner {

    /**
     * 签名请求参数
     */
    public static Map<String, String> addSignature(Map<String, String> dataMap) {
        long timestamp = System.currentTimeMillis();
        String timeStamp = String.valueOf(timestamp);

        // The caller's map is filled in place and returned; null gets a fresh map.
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }

        // A UUID string without its four dashes is 32 hex characters, so the key below is the
        // first 16 of them.
        String dynamicKey = UUID.randomUUID().toString().replace("-", "");

        dataMap.put("dynamicKey", dynamicKey);
        dataMap.put("timeStamp", timeStamp);

        String key = dynamicKey.substring(0, 16);
        // dynamicKey and timeStamp are put in first, so both are covered by the signature.
        String sign = computeSign(dataMap, key);
        dataMap.put("sign", sign);

        return dataMap;
    }

    /**
     * 计算签名
     */
    public static String computeSign(Map<String, String> dataMap, String key) {
        Map<String, String> treeMap = filterSignFields(dataMap);
        String param = buildSignString(treeMap);

        StringBuilder sb = new StringBuilder();
        sb.append(param);
        sb.append("&key=");
        sb.append(key);

        String sign = DigestUtil.digest(sb.toString(), "UTF-8");
        return sign.toUpperCase();
    }

    /**
     * 过滤掉签名相关字段
     */
    public static Map<String, String> filterSignFields(Map<String, String> dataMap) {
        Map<String, String> treeMap = new HashMap<>();
        if (null != dataMap && dataMap.size() > 0) {
            for (String keyName : dataMap.keySet()) {
                String value = dataMap.get(keyName);
                // Matching ignores case, so "SIGN" and "SignType" are dropped too.
                if (!keyName.equalsIgnoreCase("sign") && !keyName.equalsIgnoreCase("signType")) {
                    treeMap.put(keyName, value);
                }
            }
        }
        return treeMap;
    }

    /**
     * 构建签名字符串: k1=v1&k2=v2 (ASCII 升序)
     */
    public static String buildSignString(Map<String, String> treeMap) {
        String param = "";
        List<String> keyList = new ArrayList<>(treeMap.keySet());
        // Natural String order is by character code, so uppercase keys sort before lowercase:
        // {b=2, a=1, Z=3} gives "Z=3&a=1&b=2".
        Collections.sort(keyList);
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            Object obj = treeMap.get(key);
            // A null value leaves its key out of the string entirely, including its separator.
            if (null == obj || obj == "") {
                continue;
            }
            if (!param.isEmpty()) {
                param = param + "&";
            }
            param = param + key + "=" + obj;
        }
        return param;
    }
}
