/*
 * Routes an ad click to one action picked by the ad's ac_type string: an app download, a deep
 * link, a WeChat OpenSDK mini program launch, a broadcast to an optional task module, or an in-app
 * H5 page. Callers reach it through a lazily created singleton. The broadcast methods share one
 * pattern. Each first probes for a module class by reflection, then sends only when
 * ClickGuard.channelId is set and the context is an Activity. The intent is limited to this app's
 * package and carries the scene id plus ClickGuard's app, channel and user ids.
 */
package com.yd.common.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yd.common.config.ClickGuard;
import com.yd.common.h5.YdH5Activity;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.em.EmConfig;
import com.yd.em.h5.EmH5Activity;
import sdk.core.lib.http.HttpCallback;
import sdk.ads.core.util.AppInfo;

/**
 * Keeps no per-click state, so a single instance serves every caller; all inputs arrive as
 * arguments or come from ClickGuard's static fields.
 */
public class AdClickRouter {

    private static AdClickRouter instance;

    /**
     * Returns the shared router, creating it on the first call.
     */
    public static AdClickRouter getInstance() {
        if (instance == null) {
            synchronized (AdClickRouter.class) {
                instance = new AdClickRouter();
            }
        }
        return instance;
    }

    // Only sent when the optional task module is bundled in the app
    private void sendNewYearTaskBroadcast(Context context, String sceneId) {
        // If the module class is not on the classpath, forName throws, the empty catch swallows
        // it, and no broadcast is sent.
        try {
            Class.forName("com.yd.activity.HdLaunchManager");
            // A context that is not an Activity, such as an application context, sends nothing
            // even when a channel id exists.
            if (!TextUtils.isEmpty(ClickGuard.channelId) && context instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction("yd.intent.action.task_lucky_new_year_main");
                // Setting the package means only receivers inside this app's own package can get
                // the broadcast.
                intent.setPackage(AppInfo.getPackageName());
                // The same four extra keys and values appear in every broadcast method of this
                // class, so changing one key here alone makes this broadcast differ from the rest.
                intent.putExtra("y@3b^Dfs9kyv", sceneId);
                intent.putExtra("Fb}o7bQKr8+Z", ClickGuard.appId);
                intent.putExtra("mvMtLvN.{4J6", ClickGuard.channelId);
                intent.putExtra("U3>9;dqWaQDf", ClickGuard.getUserId());
                context.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    // ac_type selects the action taken for a click
    public void handleAdClick(Context context, AdInfoPoJo adInfo, String sceneId) {
        // A null context or ad returns silently, with no report and no routing.
        if (context == null || adInfo == null) return;

        // ac_type must be non-null, because equals is called on it directly.
        String type = adInfo.ac_type;
        // Types "1" and "4" report event code 4 before routing. For "4" no later branch matches,
        // so it also ends in openH5Page: "4" → reportEvent(..., 4) → else → H5 page.
        if(type.equals("1") || type.equals("4")){
            AdReporter.getInstance().reportEvent(context, adInfo, 4);
        }

        if (type.equals("1")) {
            startDownload(context, adInfo);
        } else if (type.equals("6")) {
            openDeepLink(context, adInfo);
        } else if (type.equals("7")) {
            openMiniProgram(context, adInfo);
        } else if (type.equals("8")) {
            // Types 8 to 12 stop here when there is no channel id; the broadcast methods check
            // this again themselves. Types 8 and 9 send the same task_main broadcast.
            if(TextUtils.isEmpty(ClickGuard.channelId)) return;
            sendTaskBroadcast(context, sceneId);
        } else if (type.equals("9")) {
            if(TextUtils.isEmpty(ClickGuard.channelId)) return;
            sendTaskBroadcast(context, sceneId);
        } else if (type.equals("10")) {
            if(TextUtils.isEmpty(ClickGuard.channelId)) return;
            sendSignInBroadcast(context, sceneId);
        } else if (type.equals("11")) {
            if(TextUtils.isEmpty(ClickGuard.channelId)) return;
            sendLuckyTaskBroadcast(context, sceneId);
        } else if (type.equals("12")) {
            if(TextUtils.isEmpty(ClickGuard.channelId)) return;
            sendNewYearTaskBroadcast(context, sceneId);
        } else {
            // Every other value, including "2", "4" and unknown types, opens click_url in the
            // in-app H5 page.
            openH5Page(context, adInfo);
        }
    }

    /**
     * Runs only when the EmH5Activity class is present. EmConfig is initialised first, then given
     * ClickGuard's current channel and user ids, and only then is the page launched with the
     * caller's arguments.
     */
    public void launchEmH5(Context context, String clickUrl, String platformName, String authUuid, String ctxJsonStr) {
        try {
            Class.forName("com.yd.em.h5.EmH5Activity");
            EmConfig.init(context);
            EmConfig.channelId = ClickGuard.channelId;
            EmConfig.setUserId(ClickGuard.getUserId());
            EmH5Activity.launch(context, clickUrl, platformName, authUuid, ctxJsonStr);
        } catch (ClassNotFoundException e) {
        }
    }

    public void openH5Page(Context context, AdInfoPoJo adInfo) {
        if (context == null || adInfo == null) return;
        // Passes click_url unchanged, with no null or empty check on it.
        YdH5Activity.launch(context, adInfo.click_url);
    }

    public void openDeepLink(final Context context, AdInfoPoJo adInfo) {
        if (context == null || adInfo == null) return;

        try {
            // A non-empty deep_url starts an ACTION_VIEW activity and reports notice code 1. An
            // empty one falls back to the H5 page with code 3.
            if(!TextUtils.isEmpty(adInfo.deep_url)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(adInfo.deep_url));
                context.startActivity(intent);
                Toast.makeText(context, "正在启动", Toast.LENGTH_SHORT).show();
                AdTracker.getInstance().reportNotice(adInfo.deeplink_notice_urls, 1);
            }else{
                YdH5Activity.launch(context, adInfo.click_url);
                AdTracker.getInstance().reportNotice(adInfo.deeplink_notice_urls, 3);
            }
        } catch (Exception e) {
            e.printStackTrace();
            YdH5Activity.launch(context, adInfo.click_url);
            AdTracker.getInstance().reportNotice(adInfo.deeplink_notice_urls, 3);
        }
    }

    public void openUri(Context context, String url) {
        // A null context or an empty url returns without any feedback.
        if (context == null || TextUtils.isEmpty(url)) return;

        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法跳转，请先确保手机已安装支持该跳转链接的应用", Toast.LENGTH_LONG).show();
        }
    }

    public void openMiniProgram(final Context mContext, AdInfoPoJo adInfo) {
        if (mContext == null || adInfo == null) return;

        try {
            // The API handle is created with the ad's own wxAppId, so each ad can target a
            // different app id.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, adInfo.wxAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = adInfo.miniProgramOriginId;
            // The path is set only when miniPath contains non-space characters. For example, "   "
            // passes isEmpty but trims to length 0, so the mini program opens at its default page.
            if (!TextUtils.isEmpty(adInfo.miniPath) && adInfo.miniPath.trim().length() > 0) {
                req.path = adInfo.miniPath;
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
            // After sendReq, click_url is requested through AdImageLoader and the response is
            // ignored in both callbacks.
            AdImageLoader.getInstance().get(adInfo.click_url, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDownload(Context context, AdInfoPoJo adInfo) {
        if (context == null || adInfo == null) return;

        Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
        // click_url doubles as the download URL passed to AdReporter.
        AdReporter.getInstance().startDownload(context, adInfo, adInfo.click_url);
    }

    /**
     * Sent for ac_type 8 and 9; it needs the HdLaunchManager class, which the new-year broadcast
     * also probes for.
     */
    public void sendTaskBroadcast(Context context, String sceneId) {
        try {
            Class.forName("com.yd.activity.HdLaunchManager");
            if (!TextUtils.isEmpty(ClickGuard.channelId) && context instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction("yd.intent.action.task_main");
                intent.setPackage(AppInfo.getPackageName());
                intent.putExtra("y@3b^Dfs9kyv", sceneId);
                intent.putExtra("Fb}o7bQKr8+Z", ClickGuard.appId);
                intent.putExtra("mvMtLvN.{4J6", ClickGuard.channelId);
                intent.putExtra("U3>9;dqWaQDf", ClickGuard.getUserId());
                context.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Sent for ac_type 10; it needs the sign-in module class to be present.
     */
    public void sendSignInBroadcast(Context context, String sceneId) {
        try {
            Class.forName("com.yd.task.sign_in.SignInLaunchManager");
            if (!TextUtils.isEmpty(ClickGuard.channelId) && context instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction("yd.intent.action.task_sign_in_main");
                intent.setPackage(AppInfo.getPackageName());
                intent.putExtra("y@3b^Dfs9kyv", sceneId);
                intent.putExtra("Fb}o7bQKr8+Z", ClickGuard.appId);
                intent.putExtra("mvMtLvN.{4J6", ClickGuard.channelId);
                intent.putExtra("U3>9;dqWaQDf", ClickGuard.getUserId());
                context.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Probes a different class and action from sendLuckyTaskBroadcast; handleAdClick's type 11
     * uses the other method.
     */
    public void sendLuckTaskBroadcast(Context context, String sceneId) {
        try {
            Class.forName("com.yd.task.simple.luck.LuckLaunchManager");
            if (!TextUtils.isEmpty(ClickGuard.channelId) && context instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction("yd.intent.action.task_luck_main");
                intent.setPackage(AppInfo.getPackageName());
                intent.putExtra("y@3b^Dfs9kyv", sceneId);
                intent.putExtra("Fb}o7bQKr8+Z", ClickGuard.appId);
                intent.putExtra("mvMtLvN.{4J6", ClickGuard.channelId);
                intent.putExtra("U3>9;dqWaQDf", ClickGuard.getUserId());
                context.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Sent for ac_type 11; it needs the lucky module class to be present.
     */
    public void sendLuckyTaskBroadcast(Context context, String sceneId) {
        try {
            Class.forName("com.yd.task.lucky.LuckyLaunchManager");
            if (!TextUtils.isEmpty(ClickGuard.channelId) && context instanceof Activity) {
                Intent intent = new Intent();
                intent.setAction("yd.intent.action.task_lucky_main");
                intent.setPackage(AppInfo.getPackageName());
                intent.putExtra("y@3b^Dfs9kyv", sceneId);
                intent.putExtra("Fb}o7bQKr8+Z", ClickGuard.appId);
                intent.putExtra("mvMtLvN.{4J6", ClickGuard.channelId);
                intent.putExtra("U3>9;dqWaQDf", ClickGuard.getUserId());
                context.sendBroadcast(intent);
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * A private constructor forces all access through getInstance.
     */
    private AdClickRouter() {

    }
}
