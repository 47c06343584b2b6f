package com.quadefen.multipro.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile-number operations and logs whether each
 * succeeded (error code 0) or failed. The operations themselves are started elsewhere
 * (HomeActivity and LoginActivity set the alias directly), so no retry is kept here.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias", jPushMessage);
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag", jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("check tag", jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number", jPushMessage);
    }

    private void log(String operation, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == 0) {
            Log.i(TAG, operation + " operation succeeded");
        } else {
            Log.e(TAG, operation + " operation failed, errorCode=" + jPushMessage.getErrorCode());
        }
    }
}
