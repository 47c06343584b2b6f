/*
 * Requests a third-party task configuration. The caller's map is serialized to JSON, encrypted
 * into a param field and posted with a task-version header, and handleResponse then unwraps a
 * code/data envelope into the callback. With a null callback, both network outcomes do nothing.
 */
package com.yd.base.request;

import android.text.TextUtils;

import com.yd.common.callback.ConfigCallback;
import com.yd.common.loader.AdImageLoader;

import sdk.core.lib.http.HttpCallback;
import sdk.core.lib.http.JsonUtil;
import sdk.core.lib.util.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskConfigRequester {
    private static TaskConfigRequester instance;

    public static TaskConfigRequester getInstance() {
        if (instance == null) {
            synchronized (TaskConfigRequester.class) {
                instance = new TaskConfigRequester();
            }
        }
        return instance;
    }

    /**
     * Wraps the whole map as one encrypted string under the key param, so the server receives no
     * plain map fields.
     */
    private Map<String, Object> buildParams(Map<String, Object> map) {
        HashMap hashMap = new HashMap();
        hashMap.put("param", EncryptUtil.getInstance().encrypt(JsonUtil.mapToJson(map).toString()));
        return hashMap;
    }

    /**
     * Success needs code 200 and a data string that holds a JSON object. optInt yields 0 when code
     * is absent, so such a reply fails too.
     */
    private void handleResponse(String response, ConfigCallback configCallback) {
        if (TextUtils.isEmpty(response)) {
            configCallback.onFailed("config response is null");
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(response);
            if (jSONObject.optInt("code") != 200) {
                configCallback.onFailed("服务异常");
                return;
            }
            // This catch also wraps onSuccess itself, so an exception thrown inside the callback
            // becomes an onFailed call after onSuccess has started.
            try {
                configCallback.onSuccess(new JSONObject(jSONObject.optString("data")));
            } catch (Exception e) {
                configCallback.onFailed("服务异常");
                e.printStackTrace();
            }
        } catch (JSONException e2) {
            // A body that is not valid JSON is reported with the same message as an empty body.
            e2.printStackTrace();
            configCallback.onFailed("config response is null");
        }
    }

    public void requestTaskConfig(Map<String, Object> map, final ConfigCallback configCallback) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("task-version", "1.8");
        AdImageLoader.getInstance().postWithHeaders("https://nr.adserver.example/task/thirdConfigure", hashMap, buildParams(map), new HttpCallback() {
            @Override
            public void onFailure(Exception exc) {
                if (configCallback != null) {
                    configCallback.onFailed("网络错误");
                }
            }

            @Override
            public void onSuccess(String response) {
                if (configCallback != null) {
                    TaskConfigRequester.this.handleResponse(response, configCallback);
                }
            }
        });
    }
}
