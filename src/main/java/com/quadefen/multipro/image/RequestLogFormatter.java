/*
 * Builds log lines from a fixed API base, the api segment, a path (or group/method) and
 * map.toString(); a null map throws NullPointerException.
 */
package com.quadefen.multipro.image;

import java.util.Map;

public class RequestLogFormatter {

    public static String buildRequestLog(String api, String path, Map<String, String> map) {
        return "url : https://api.appserver.example/api/" + api + ",  path: /" + path + " , map :" + map.toString();
    }

    public static String buildNestedRequestLog(String api, String group, String method, Map<String, String> map) {
        return "url : https://api.appserver.example/api/" + api + ",  path: /" + group + "/" + method + " , map :" + map.toString();
    }
}
