/*
 * Shows s2s interstitial ads under the key "s2s_2" by placing the received view in an
 * InterstitialDialog. initFromContext reads the place ID, trace ID and shown flag from an
 * InterstitialAdManager and fetches an InterstitialListener. load builds an InterstitialView whose
 * callback marks the adapter finished, tells the listener of success and shows the dialog as soon
 * as a view arrives. The adapter keeps no reference to the InterstitialView.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.ad.AdAdapter;
import com.yd.base.ad.AdapterRegistry;
import com.yd.base.listener.InterstitialListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.InterstitialAdManager;
import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.common.widget.InterstitialDialog;
import com.yd.s2s.sdk.ad.InterstitialView;

import java.util.List;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

public class InterstitialAdapter extends AdAdapter {
    /**
     * 该方法负责向适配器注册表注册当前适配器
     *
     * @param registry 适配器注册表实例
     */
    public static void register(final AdapterRegistry registry) {
        try {
            // A missing SDK class prints the stack trace and skips registration.
            Class cs = Class.forName("com.yd.s2s.sdk.ad.InterstitialView");
            if (cs != null) {
                registry.registerAdapter("s2s_" + getAdType(), InterstitialAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int getAdType() {
        return 2;
    }

    private Activity activity;
    private InterstitialListener listener;

    @Override
    public void initFromContext(Context context,  BaseAdManager adManager,Ration ration)
    {
        super.initFromContext(context, adManager,ration);

        // An Activity context is required, because it is used both to build the view and to show
        // the dialog.
        activity = (Activity) context;
        this.ration = ration;
        this.placeId = ((InterstitialAdManager)adManagerRef.get()).placeId ;
        this.appKey = ((InterstitialAdManager)adManagerRef.get()).traceId ;
        this.ready = ((InterstitialAdManager)adManagerRef.get()).adShown;
        // The listener key is placeId plus "_interstitial".
        this.listener = (InterstitialListener) adManager.getAd(placeId, "_interstitial");
    }



    @Override
    public void load() {
        // Without a listener, load only logs a warning; a missing Activity is reported to the
        // listener as an error.
        if (this.listener == null) {
            AdLog.warn("回调监听未初始化");
            return;
        }
        if (this.activity == null) {
            this.listener.onError(new AdError2("未能获取到上下文"));
            return;
        }

        // The created view is not stored; its callback keeps working through the captured activity
        // and listener fields.
        new InterstitialView(activity, placeId, appKey, new AdCallback() {
            @Override
            public void onAdViewReceived(View tempView) {
                // Unlike the banner and icon adapters, there is no started check, so a view is
                // shown whenever it arrives.
                if (tempView == null) {
                    return;
                }
                if (listener == null) {
                    return;
                }
                // Android lets a view have only one parent, so any existing parent is removed
                // before the dialog takes the view.
                if (tempView.getParent() != null) {
                    ((ViewGroup) tempView.getParent()).removeView(tempView);
                }
                // The order is: finished flag, then the success callback, then the dialog shown on
                // the captured activity.
                notifyFinished();
                listener.onAdSuccess();
                new InterstitialDialog(activity, tempView).show();
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {

            }

            @Override
            public void onAdLoadFailed(AdError2 error) {
                // ready becomes true on failure even when there is no listener.
                ready = true;
                if (listener == null) {
                    return;
                }
                listener.onError(error);
            }

            @Override
            public void onAdClick(String url) {
                if (listener == null) {
                    return;
                }
                listener.onAdClick(url);
            }
        });
    }

    @Override
    public void pause() {
        super.pause();
    }


}
