/*
 * Static registry that maps a schema name to the public static handler methods of a JsTarget
 * class, and invokes them from JSBridge prompt messages. register scans a class once per schema.
 * dispatch parses a message URI into schema, callback id, method name and JSON params, then looks
 * the method up and calls it by reflection with a JsCallback for the reply. A schema must be
 * registered before its messages arrive, or those messages find no handler.
 */
package com.quadefen.multipro.jsbridge;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeDispatcher {
    /**
     * Maps schema to a map of method name to Method. It is static, so registrations last for the
     * whole process.
     */
    private static Map<String, HashMap<String, Method>> handlerRegistry = new HashMap<>();

    public static String dispatch(WebView webView, String message) {
        String schema = "";
        String requestMsg = "{}";
        String callbackId = "";
        String method = "";
        // JSBridge://<schema>:<callbackId>/<method>?<json params>
        if (!TextUtils.isEmpty(message) && message.startsWith("JSBridge")) {
            Uri uri = Uri.parse(message);
            schema = uri.getHost();
            String query = uri.getQuery();
            if (!TextUtils.isEmpty(query)) {
                requestMsg = query;
            }
            callbackId = uri.getPort() + "";
            String paths = uri.getPath();
            if (!TextUtils.isEmpty(paths)) {
                // Every slash is stripped, so a path of "/a/b" yields the method name "ab".
                method = paths.replace("/", "");
            }
        }

        if (handlerRegistry.containsKey(schema)) {
            HashMap<String, Method> methodMap = handlerRegistry.get(schema);
            if (methodMap != null && methodMap.size() != 0 && methodMap.containsKey(method)) {
                Method handleMethod = methodMap.get(method);
                if (handleMethod != null) {
                    try {
                        JSONObject params;
                        try {
                            // Query text that is malformed or not a JSON object falls back to an
                            // empty object, and the handler is still called.
                            params = new JSONObject(requestMsg);
                        } catch (JSONException je) {
                            params = new JSONObject();
                        }
                        // The null receiver works because scanMethods keeps only static methods.
                        // Exceptions thrown by the handler are caught and printed below.
                        handleMethod.invoke(null, webView, params, new JsCallback(webView, callbackId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The prompt result is always null; handlers answer asynchronously through JsCallback.
        return null;
    }

    private static HashMap<String, Method> scanMethods(Class<? extends JsTarget> target) throws Exception {
        HashMap<String, Method> methodMap = new HashMap<>();
        for (Method method : target.getDeclaredMethods()) {
            // This is an exact match, so a method that is also final or synchronized fails it and
            // is not registered.
            if (method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) {
                String name = method.getName();
                if (name != null) {
                    Class<?>[] params = method.getParameterTypes();
                    // Only methods taking exactly (WebView, JSONObject, JsCallback) are accepted
                    // as handlers.
                    if (params != null && params.length == 3 && params[0] == WebView.class
                            && params[1] == JSONObject.class
                            && params[2] == JsCallback.class) {
                        methodMap.put(name, method);
                    }
                }
            }
        }
        return methodMap;
    }

    public static void register(String schema, Class<? extends JsTarget> target) {
        // The first registration for a schema wins, and later calls with the same schema are
        // ignored even for another class. If scanning throws, nothing is stored, so a later call
        // can retry.
        if (!handlerRegistry.containsKey(schema)) {
            try {
                HashMap<String, Method> methodMap = scanMethods(target);
                handlerRegistry.put(schema, methodMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
