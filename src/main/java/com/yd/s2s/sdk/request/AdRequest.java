/*
 * Builds one ad request from the builder's settings, posts it and sends the answer to the
 * listener. load turns the slot and device parameters into JSON, passes the text through
 * EncryptUtil into a single "data" form field, and posts it through AdImageLoader. On an answer it
 * parses the adInfos list and drops null entries. It then reports failure, hands the list straight
 * to the listener for the data types, or lets AdViewLoader render a view for the rest. A failure
 * while building the payload, a network failure or an empty answer each ends in onAdLoadFailed
 * when a listener is set.
 */
package com.yd.s2s.sdk.request;

import android.content.Context;

import com.yd.common.ad.AdInfoParser;
import com.yd.common.ad.AdViewLoader;
import com.yd.common.callback.AdCallback;
import com.yd.common.config.ClickGuard;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.pojo.AdInfoPoJo;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.sdk.base.error.AdError2;
import sdk.ads.core.util.AppInfo;
import sdk.core.lib.http.HttpCallback;
import sdk.core.lib.http.ResponseParser;
import sdk.core.lib.util.EncryptUtil;
import sdk.core.lib.util.OaidHelper;

/**
 * One server-to-server ad request for a slot. The type says what is asked for: 1 banner,
 * 2 interstitial, 3 native, 5 reward video, 7 splash, 8 icon, 10 template, 12 draw video. Types
 * 3, 5, 10 and 12 hand back the ads as data; the others a rendered view.
 */
public class AdRequest {
    /**
     * Endpoint every load posts to; it is package-private, so other classes in this package can
     * read it.
     */
    static final String URL = "http://www.adserver.example:8081/yd3/s2s/v/3";

    private final Context context;
    private final String slotId;
    private final String tagId;
    private final int width;
    private final int height;
    private final int adCount;
    private final AdCallback listener;

    private AdRequest(AdRequestBuilder builder) {
        context = builder.context;
        slotId = builder.slotId;
        tagId = builder.tagId;
        width = builder.width;
        height = builder.height;
        adCount = builder.adCount;
        listener = builder.listener;
    }

    /**
     * putOpt leaves out a key whose value is null, while put always writes it, so slot, tag and
     * device fields may be missing but type, size, count, os and ts are always present.
     */
    private JSONObject buildParams(int type) throws Exception {
        JSONObject json = new JSONObject();
        json.putOpt("slotId", slotId);
        json.putOpt("tagId", tagId);
        json.put("type", type);
        json.put("width", width);
        json.put("height", height);
        // A count of zero or below is sent as 1, so a builder whose setAdCount was never called
        // asks for one ad.
        json.put("adCount", adCount > 0 ? adCount : 1);
        json.putOpt("vuid", ClickGuard.getVuid());
        json.put("os", "ANDROID");
        json.putOpt("osv", AppInfo.getOsVersion());
        json.putOpt("model", AppInfo.getDeviceModel());
        json.putOpt("brand", AppInfo.getBrand());
        json.putOpt("networktype", AppInfo.getNetworkType());
        json.putOpt("androidid", AppInfo.getAndroidId());
        json.putOpt("imei", AppInfo.getImei());
        // Sends whatever OaidHelper holds at call time, so a request made before a provider has
        // read the OAID carries its initial value.
        json.putOpt("oaid", OaidHelper.oaid);
        json.put("ts", System.currentTimeMillis());
        return json;
    }

    /**
     * Only starts the request; the outcome arrives later through the HttpCallback, which
     * AdImageLoader delivers on the main thread, so listener calls run there.
     */
    public void load(final int type) {
        Map<String, String> params = new HashMap<>();
        try {
            // Building or encoding the payload can throw, and that ends the load here, before any
            // network call.
            params.put("data", EncryptUtil.getInstance().encrypt(buildParams(type).toString()));
        } catch (Exception e) {
            // e.getMessage() may be null, so the error can carry a null message with code 0.
            fail(new AdError2(e.getMessage()));
            return;
        }
        AdImageLoader.getInstance().post(URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // parse answers null for an empty or non-JSON body, which is then handled as no
                // ads.
                JSONObject json = ResponseParser.parse(response);
                List<AdInfoPoJo> ads = json == null ? null
                        : AdInfoParser.getInstance().parseAdInfoList(json.optJSONArray("adInfos"));
                // Removing nulls first means a list holding only nulls counts as empty and ends in
                // failure.
                if (ads != null) ads.removeAll(Collections.singleton(null));
                if (ads == null || ads.isEmpty()) {
                    // The code is the server's ret field when a JSON body came back, else 0; the
                    // message is fixed.
                    fail(new AdError2(json == null ? 0 : json.optInt("ret"), "无广告"));
                } else if (type == 3 || type == 5 || type == 10 || type == 12) {
                    // Data types skip rendering; the listener gets the filtered list itself.
                    if (listener != null) listener.onNativeAdReceived(ads);
                } else {
                    // Every other type is rendered by AdViewLoader with the same slot, size and
                    // listener, the context wrapped in a WeakReference.
                    new AdViewLoader().load(new WeakReference<>(context), slotId, ads, type, width, height, listener);
                }
            }

            @Override
            public void onFailure(Exception e) {
                fail(new AdError2(e.getMessage()));
            }
        });
    }

    /**
     * Single failure exit; with no listener set, a failure is dropped without notice.
     */
    private void fail(AdError2 error) {
        if (listener != null) listener.onAdLoadFailed(error);
    }

    /**
     * Only the context is required by the constructor; unset numbers stay 0 and unset strings and
     * the listener stay null.
     */
    public static class AdRequestBuilder {
        private final Context context;
        private String slotId;
        private String tagId;
        private int width;
        private int height;
        private int adCount;
        private AdCallback listener;

        public AdRequestBuilder(Context context) {
            this.context = context;
        }

        public AdRequestBuilder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public AdRequestBuilder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public AdRequestBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public AdRequestBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public AdRequestBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public AdRequestBuilder setListener(AdCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each build copies the current settings into a new request whose fields are final, so one
         * builder can produce several requests.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
