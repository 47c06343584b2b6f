/*
 * Requests ads for one placement and ad unit, then turns the returned native ad data into a
 * template view for the caller. loadAd builds an AdRequest whose listener forwards failures and
 * clicks to the caller's AdCallback, and passes native ads to the TemplateViewFactory created in
 * the constructor. Only the first rendered view reaches onAdViewReceived. Clicks reach the caller
 * by two routes, the request listener's onAdClick and the factory's ClickListener, and both call
 * callback.onAdClick with the raw URL.
 */
package com.yd.s2s.sdk.ad.template;

import android.content.Context;
import android.view.View;

import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.s2s.sdk.request.AdRequest;

import core.sdk.base.error.AdError2;

import java.util.List;

/**
 * 模版广告位加载器<br/>
 */

public class TemplateAdLoader {

    private Context context;
    private String placementId;
    private String adUnitId;
    private AdCallback callback;


    private TemplateViewFactory viewFactory;

    public TemplateAdLoader(Context context, String placementId, String adUnitId, final AdCallback callback) {
        this.context = context;
        this.placementId = placementId;
        this.adUnitId = adUnitId;
        this.callback = callback;
        // The factory reports clicks on rendered template views through this listener, so those
        // clicks reach the caller without passing through the request listener.
        this.viewFactory = new TemplateViewFactory(context, new TemplateViewFactory.ClickListener() {
            @Override
            public void onClickUrl(int position, String rawUrl) {
                if (TemplateAdLoader.this.callback != null) {
                    TemplateAdLoader.this.callback.onAdClick(rawUrl);
                }
            }
        });
    }

    /**
     * 加载广告
     *
     * @param width 广告容器宽度 dpi
     * @param type  模版类型 <br/>
     *              0 左侧图片右侧文字 <br/>
     *              1 上侧文字下侧图片 <br/>
     *              2 纯图样式 <br/>
     **/
    public void loadAd(final int width, int height, final int type) {
        AdRequest.AdRequestBuilder builder = new AdRequest.AdRequestBuilder(context);
        builder.setSlotId(placementId)
                .setTagId(adUnitId)
                .setWidth(width)
                .setHeight(height)
                .setListener(new AdCallback() {
                    @Override
                    public void onAdViewReceived(View view) {

                    }

                    @Override
                    public void onAdLoadFailed(AdError2 error) {
                        if (callback != null) {
                            callback.onAdLoadFailed(error);
                        }
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> ads) {
                        if (viewFactory == null) {
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        // The factory returns null for a null or empty list and skips null
                        // entries, so both that case and a list of only null ads end in the
                        // failure branch below. For types 1 and 2 it reads width as dp, and 0 or
                        // less means the full screen width.
                        List<View> views = viewFactory.createViews(width, type, ads);
                        if (views != null && !views.isEmpty()) {
                            callback.onAdViewReceived(views.get(0));

                        } else {
                            // A render failure goes out through the same onAdLoadFailed path as
                            // request errors, with error code 0.
                            callback.onAdLoadFailed(new AdError2(0, "模板视图渲染失败"));
                        }
                    }

                    @Override
                    public void onAdClick(String rawUrl) {
                        if (callback != null) {
                            callback.onAdClick(rawUrl);
                        }
                    }
                });
        AdRequest adRequest = builder.build();
        adRequest.load(10);
    }

}
