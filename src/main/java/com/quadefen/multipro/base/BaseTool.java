/*
 * Static helpers shared across screens. They turn relative image and video paths into absolute CDN
 * URLs, keep one process-wide loading dialog, and open HomeActivity for a given merchant and shop.
 * Each goToHome* method writes merId and shop_id (plus an optional goods key) to CommonPrefs
 * before starting HomeActivity. The identifiers travel through those preferences, and the intent
 * carries only type 6 in its extras.
 */
package com.quadefen.multipro.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.dialog.Callback2;
import app.dialog.DialogUtils;

import com.quadefen.multipro.home.HomeActivity;
import com.quadefen.multipro.utils.CommonPrefs;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Common helpers: image and video URLs, loading dialog, home navigation
 */
public class BaseTool {
    public static final String TAG = "BaseTool";
    /**
     * Single shared dialog: showLoadingDialog replaces it and dismissLoadingDialog clears it, so
     * at most one is tracked at a time.
     */
    protected static Dialog loadingDialog;

    public static String getImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        else if (url.startsWith("http")) {
            return url;
        }
        else {
            return "http://image.cdn.example" + url;
        }
    }

    public static void dismissLoadingDialog() {
        // Any Throwable is swallowed, so callers never see a failure here.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Throwable e) {
        }

    }

    /**
     * 切换到指定商家
     * @param activity
     * @param shopId
     */
    public static void goToHomeWithMerchant(Activity activity, String merId, String shopId) {
        // Overwrites the merchant and shop ids stored by any earlier call.
        CommonPrefs.getInstance().putString("merId", merId);
        CommonPrefs.getInstance().putString("shop_id", shopId);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 特价导流
     * @param activity
     * @param shopId
     */
    public static void goToHomeWithDaoliuGood(Activity activity,String merId, String shopId, String goodId) {
        CommonPrefs.getInstance().putString("merId", merId);
        CommonPrefs.getInstance().putString("shop_id", shopId);
        // Stores the goods id under its own key, in addition to the merchant and shop.
        CommonPrefs.getInstance().putString("preferences_good_daoliu_id", goodId);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 商品分享
     * @param activity
     * @param shopId
     */
    public static void goToHomeWithShare(Activity activity,String merId, String shopId, String goodId, String reviewUserId) {
        CommonPrefs.getInstance().putString("merId", merId);
        CommonPrefs.getInstance().putString("shop_id", shopId);
        String sharedId = goodId;
        // With a reviewer the stored value is goodId:reviewUserId, so "12" and "7" give "12:7". An
        // empty or null reviewer leaves just "12".
        if (!TextUtils.isEmpty(reviewUserId))
            sharedId = goodId + ":" + reviewUserId;
        CommonPrefs.getInstance().putString("preferences_good_share_id", sharedId);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void showLoadingDialog(final Context context, int resId) {
        showLoadingDialog(context, resId, true);
    }

    public static void showLoadingDialog(final Context context, int resId, boolean cancelable) {
        try {
            // An existing dialog is dismissed before it is replaced, so the older one does not
            // stay on screen.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = DialogUtils.createProgressDialog(context, resId, cancelable, new Callback2() {
                @Override
                public void onConfirm() {
                }
            }, false);
        loadingDialog.show();
        // Runs after show(). Any Throwable in creating, showing or fitting the dialog is swallowed
        // below.
        DialogUtils.fitDialogToScreen(context, loadingDialog);
        } catch (Throwable e) {
            
        }

    }

    public static boolean isWeChatInstalled(Activity activity) {
        // A new IWXAPI is created on every call, and the result is what the WeChat SDK reports
        // about installation.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        return api.isWXAppInstalled();
    }

    /**
     * Same mapping as getImageUrl.
     */
    public static String getFullImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        else if (url.startsWith("http")) {
            return url;
        }
        else {
            return "http://image.cdn.example" + url;
        }
    }

    public static void goToHomeWithDuihuanGood(Activity activity, String merId, String shopId, String goodId) {
        CommonPrefs.getInstance().putString("merId", merId);
        CommonPrefs.getInstance().putString("shop_id", shopId);
        // Goods id is stored under the duihuan key; otherwise identical to goToHomeWithDaoliuGood.
        CommonPrefs.getInstance().putString("preferences_good_duihuan_id", goodId);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 6);
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static String getVideoSnapshotUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        else {
            return ((url.startsWith("http") || url.startsWith("rtmp")) ? "" : "http://video.cdn.example") +
                    url + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_0,h_0,m_fast";
        }
    }

    /**
     * Like getVideoSnapshotUrl without the query: empty input returns itself, http, https and rtmp
     * URLs pass through, and relative paths gain the video host.
     */
    public static String getVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        else if (url.startsWith("http") || url.startsWith("rtmp")) {
            return url;
        }
        else {
            return "http://video.cdn.example" + url;
        }
    }
}
