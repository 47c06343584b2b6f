package com.yd.common.callback;

import org.json.JSONObject;

/**
 * Result of the third-party task config request.
 */
public interface ConfigCallback {
    void onSuccess(JSONObject data);

    void onFailed(String error);
}
