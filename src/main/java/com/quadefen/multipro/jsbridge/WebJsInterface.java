/*
 * Exposes methods to page JavaScript through @JavascriptInterface. They hand the page the user's
 * token, id and phone; read and write shared-preference keys; start a phone call; and forward
 * pop-up actions to JsJumpHelper. These calls arrive on a WebView background thread rather than
 * the main thread.
 */
package com.quadefen.multipro.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.quadefen.multipro.common.entity.WebUserInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.DeviceUtils2;

public class WebJsInterface {
    /**
     * Must be an Activity for homePopup, because JsJumpHelper casts it and finishes it.
     */
    private Context context;

    public WebJsInterface(Context context) {
        this.context = context;
    }

    protected void launchActivity(Context context, Class<?> cls) {
        launchActivity(context, cls, null);
    }

    protected void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public String addInitWebInfo() {
        WebUserInfo webUserInfo = new WebUserInfo();
        webUserInfo.token = DbManager.getToken();
        webUserInfo.userId = DbManager.getUserId();
        webUserInfo.phone = DbManager.getPhone();
        // The JSON is wrapped in single quotes, so the page receives it as a quoted string
        // literal.
        return "'" + JSON.toJSONString(webUserInfo) + "'";
    }

    @JavascriptInterface
    public void callTelephone(String number) {
        // Null or empty numbers are ignored.
        if (TextUtils.isEmpty(number))
            return;
        DeviceUtils2.callPhone(context, number);
    }

    @JavascriptInterface
    public String getKey(String key) {
        // A missing key reads as "".
        return CommonPrefs.getInstance().getString(key, "");
    }

    @JavascriptInterface
    public void homePopup(String json) {
        JsJumpHelper.handleJsAction(context, json);
    }

    @JavascriptInterface
    public void putKey(String key, String value) {
        // Any key can be written, including keys the app itself stores, such as merId and shop_id.
        CommonPrefs.getInstance().putString(key, value);
    }
}
