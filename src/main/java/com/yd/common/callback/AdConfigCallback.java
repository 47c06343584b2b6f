package com.yd.common.callback;

import com.yd.common.pojo.AdResponse;

/**
 * Result of the media config request.
 */
public interface AdConfigCallback {
    void onSuccess(AdResponse response);

    void onFailed(String error);
}
