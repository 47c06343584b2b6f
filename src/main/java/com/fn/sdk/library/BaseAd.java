package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * Base of the Fn ad kinds: the user id and extra data passed on to the channels, and the load call.
 */
public abstract class BaseAd<L> {
    private String userId;
    private String extraData;

    public abstract void load(Activity activity, ViewGroup adContainer, String posId, L listener);

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void sendMessage(Handler handler, int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }
}
