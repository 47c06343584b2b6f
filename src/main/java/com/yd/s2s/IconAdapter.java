/*
 * Adapts the s2s SDK icon view to the base ad framework under the key "s2s_8". initFromContext
 * reads the place ID, trace ID, size and shown flag from an IconAdManager and fetches a
 * BannerAdListener. load then creates an IconView whose callback forwards the rendered view,
 * clicks and load errors to that listener.
 */
package com.yd.s2s;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.ad.AdAdapter;
import com.yd.base.ad.AdapterRegistry;
import com.yd.base.listener.BannerAdListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.IconAdManager;
import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;
import com.yd.s2s.sdk.ad.IconView;

import java.util.List;

import core.sdk.base.error.AdError2;

public class IconAdapter extends AdAdapter {
    /**
     * 该方法负责向适配器注册表注册当前适配器
     *
     * @param registry 适配器注册表实例
     */
    public static void register(final AdapterRegistry registry) {
        try {
            // When the icon class is missing, the exception is printed and the adapter stays
            // unregistered.
            Class cs = Class.forName("com.yd.s2s.sdk.ad.IconView");
            if (cs != null) {
                registry.registerAdapter("s2s_" + getAdType(), IconAdapter.class);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static int getAdType() {
        return 8;
    }

    private Activity activity;
    private IconView iconView = null;
    private BannerAdListener listener;
    private int width;
    private int height;


    @Override
    public void initFromContext(Context context,  BaseAdManager adManager,Ration ration)
    {
        super.initFromContext(context, adManager,ration);

        // The context must be an Activity or this cast throws; it is kept in a plain field.
        activity = (Activity) context;
        this.ration = ration;
        this.placeId = ((IconAdManager)adManagerRef.get()).placeId ;
        this.appKey = ((IconAdManager)adManagerRef.get()).traceId ;
        // Width and height are copied as they are, with no defaults for zero, unlike the banner
        // adapter.
        this.width =  ((IconAdManager)adManagerRef.get()).adWidth;
        this.height =  ((IconAdManager)adManagerRef.get()).adHeight;
        this.ready = ((IconAdManager)adManagerRef.get()).adShown;
        // The listener key is placeId plus "_icon". A null listener does not stop load; it only
        // silences the callbacks.
        this.listener = (BannerAdListener) adManager.getAd(placeId, "_icon");
    }


    @Override
    public void load() {
        BaseAdManager adManager = adManagerRef.get();
        // load stops silently when the manager has been collected or no Activity was set.
        if (adManager == null) {
            return;
        }
        if (activity == null) {
            return;
        }


        iconView = new IconView(activity, placeId, appKey, new AdCallback() {
            @Override
            public void onAdViewReceived(View tempView) {
                // notifyFinished runs before the listener check here, so a view still marks the
                // load finished even with no listener. A view arriving after started is ignored.
                if (started) {
                    return;
                }
                notifyFinished();
                if (listener == null) {
                    return;
                }
                listener.onRenderSuccess(tempView);
            }

            @Override
            public void onNativeAdReceived(List<AdInfoPoJo> adInfos) {

            }

            @Override
            public void onAdLoadFailed(AdError2 error) {
                // ready becomes true on failure whether or not a listener receives the error.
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
        iconView.load(width, height);
    }

    @Override
    public void pause() {
        // Only the base pause runs; the IconView reference is kept.
        super.pause();
    }

}
