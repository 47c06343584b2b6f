/*
 * Each report method takes one URL list from the ad and passes it to reportNotice. reportNotice
 * sends one GET through AdImageLoader's background pool for each non-empty URL. Nothing is awaited
 * or retried, and a null ad does nothing.
 */
package com.yd.common.ad;

import android.text.TextUtils;

import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.AdInfoPoJo;

import java.util.List;

import sdk.core.lib.http.HttpCallback;

/**
 * Pings an ad's own tracking URLs when it is loaded, shown, clicked or played. Answers are ignored.
 */
public class AdTracker {
    /**
     * Created eagerly when the class loads, so every caller shares this one tracker, which holds
     * no state.
     */
    private static final AdTracker INSTANCE = new AdTracker();

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void reportLoad(AdInfoPoJo ad) {
        if (ad != null) reportNotice(ad.before_impress_notice_urls, 0);
    }

    public void reportShow(AdInfoPoJo ad) {
        if (ad != null) reportNotice(ad.impress_notice_urls, 0);
    }

    /**
     * Reads the same list as reportShow, so calling both for one ad sends the impression URLs
     * twice.
     */
    public void reportExposure(AdInfoPoJo ad) {
        reportShow(ad);
    }

    public void reportClick(AdInfoPoJo ad) {
        if (ad != null) reportNotice(ad.click_notice_urls, 0);
    }

    public void reportVideoStart(AdInfoPoJo ad, int duration) {
        if (ad != null) reportNotice(ad.playing_start_notice_urls, 0);
    }

    public void reportVideoEnd(AdInfoPoJo ad, int duration) {
        if (ad != null) reportNotice(ad.playing_end_notice_urls, 0);
    }

    /** Sends each URL once; an actionId above 0 fills the __ACTION_ID__ macro. */
    public void reportNotice(List<String> urls, int actionId) {
        // A null list is skipped. AdInfoPoJo's lists start empty, so this only matters when a list
        // was replaced by null.
        if (urls == null) return;
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) continue;
            // Every report method above passes 0, so their URLs go out with the macro text left in
            // place.
            if (actionId > 0) url = url.replace("__ACTION_ID__", String.valueOf(actionId));
            // The callback is required by get, but it ignores both outcomes, so a failed ping is
            // simply lost.
            AdImageLoader.getInstance().get(url, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onFailure(Exception e) {
                }
            });
        }
    }
}
