/*
 * Handler class whose public static methods become bridge actions once it is registered with
 * JsBridgeDispatcher. All of its state is static. Constructing an instance replaces the shared
 * context reference, so finishActivity acts on the context given most recently.
 */
package com.quadefen.multipro.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandler implements JsTarget {
    private static JsCallback callback;
    private static Gson gson = new Gson();
    private static Context mContext;
    /**
     * Weak, so the handler does not keep an Activity alive; get() returns null once that Activity
     * has been collected.
     */
    private static WeakReference<Context> mContextRef;

    public JsBridgeHandler(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    /**
     * Builds {"code":code,"msg":msg,"result":result}, and putOpt leaves out "result" when it is
     * null. Returns null if any put fails.
     */
    private static JSONObject buildResponse(int code, String msg, JSONObject result) {
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            response.put("msg", msg);
            response.putOpt("result", result);
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void doNothing(WebView webView, JSONObject json, JsCallback callback) {
    }

    public static void finishActivity(WebView webView, JSONObject json, JsCallback callback) {
        // Does nothing if no instance was ever constructed or the context was collected. Otherwise
        // the context must be an Activity, or the cast throws.
        Context context = mContextRef != null ? mContextRef.get() : null;
        if (context != null) {
            ((Activity) context).finish();
        }
    }

    public static void ignoreRequest(WebView webView, JSONObject json, JsCallback callback) {
    }

    public static void setCallback(WebView webView, JSONObject json, JsCallback callback) {
        // Keeps only the latest callback, which all WebViews share.
        JsBridgeHandler.callback = callback;
    }

    public static void skipRequest(WebView webView, JSONObject json, JsCallback callback) {
    }
}
