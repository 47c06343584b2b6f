/*
 * Turns a JSON action from a web page into native navigation. The JSON is parsed into JsInfo, and
 * its type string picks the target screen; web pages open in CommonWebActivity with "name",
 * "web_url" and sometimes "type" extras. After a handled type, the calling context is finished as
 * an Activity. Unknown types and the blocked case "3" return early and leave it open.
 */
package com.quadefen.multipro.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadefen.multipro.common.CommonWebActivity;
import com.quadefen.multipro.daoliu.DaoliuDetailActivity;
import com.quadefen.multipro.data.entity.JsInfo;
import com.quadefen.multipro.database.DbManager;
import com.quadefen.multipro.mine.VipCenterActivity;
import com.quadefen.multipro.point.PointGoodDetailActivity;
import com.quadefen.multipro.point.PointHomeActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.quadefen.multipro.utils.ToastUtils;
import com.google.gson.Gson;

public class JsJumpHelper {
    protected static void launchActivity(Context context, Class<?> cls) {
        launchActivity(context, cls, null);
    }

    /**
     * Bundle extras are copied into the intent only when a bundle is given.
     */
    protected static void launchActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void handleJsAction(Context context, String json) {
        // Gson returns null for empty input, and in that case nothing happens.
        JsInfo jsInfo = new Gson().fromJson(json, JsInfo.class);
        if (jsInfo != null) {
            Bundle bundle = new Bundle();
            switch (jsInfo.getType()) {
                case "0":
                    // Type "0" opens nothing but still reaches the finish call after the switch.
                    break;
                case "1"://我的邀请
                    bundle.putString("name", "我的邀请");
                    bundle.putString("web_url", "http://app.example:81/pages/register/invite");
                    // The "type" extra is 4 here and 3 in the customer-service case.
                    bundle.putInt("type", 4);
                    launchActivity(context, CommonWebActivity.class, bundle);
                    break;
                case "2":
                    launchActivity(context, PointHomeActivity.class);
                    break;
                case "3":
                    // Requires the stored user to have a non-empty cityCode. Otherwise it shows a
                    // toast and returns without finishing the caller.
                    if (TextUtils.isEmpty(DbManager.getUser().cityCode)) {
                        ToastUtils.toast("您尚未设置常驻地，完成设置即可解锁操作");
                        return;
                    }
                    launchActivity(context, VipCenterActivity.class);
                    break;
                case "4":   //优惠卡券
                    bundle.putString("name", "优惠卡券");
                    // The current login token is appended to the page's query string.
                    bundle.putString("web_url", "https://web.example/myCoupon?token=" + DbManager.getToken());
                    launchActivity(context, CommonWebActivity.class, bundle);
                    break;
                case "5"://官方客服
                    bundle.putString("name", "官方客服");
                    bundle.putString("web_url", "http://app.example:81/pages/customerService/index");
                    bundle.putInt("type", 3);
                    launchActivity(context, CommonWebActivity.class, bundle);
                    break;
                case "6":
                    bundle.putString("id", jsInfo.getProductId());
                    // merId and shop_id go into shared preferences rather than the intent; only
                    // the product id travels as an extra. Case "7" below does the same.
                    CommonPrefs.getInstance().putString("merId", jsInfo.getMerId());
                    CommonPrefs.getInstance().putString("shop_id", jsInfo.getStoreId());

                    launchActivity(context, DaoliuDetailActivity.class, bundle);
                    break;
                case "7":
                    bundle.putString("id", jsInfo.getProductId());
                    CommonPrefs.getInstance().putString("merId", jsInfo.getMerId());
                    CommonPrefs.getInstance().putString("shop_id", jsInfo.getStoreId());

                    launchActivity(context, PointGoodDetailActivity.class, bundle);
                    break;
                // Unknown types return before the finish call, so the caller stays open.
                default:
                    return;

            }
            ((Activity) context).finish();
        }
    }
}
