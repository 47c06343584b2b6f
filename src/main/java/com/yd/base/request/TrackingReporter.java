/*
 * Sends fire-and-forget tracking beacons as GET requests whose query string is an encrypted JSON
 * payload. Each public report method stores its ration, and for errors also the code and message,
 * in shared fields under the instance lock. reportEvent then picks the first ad place, captures
 * the shared values, and hands URL building and sending to a thread pool. Because later reports
 * overwrite the shared fields, the background task builds its URL from the captured copies.
 * reportVideoEnd works differently: it builds its URL on the calling thread and passes the result
 * to the caller's HttpCallback.
 */
package com.yd.base.request;

import com.yd.common.loader.AdImageLoader;
import com.yd.common.config.ClickGuard;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import sdk.core.lib.http.HttpCallback;
import sdk.ads.core.util.AppInfo;
import sdk.core.lib.util.EncryptUtil;
import sdk.core.lib.util.OaidHelper;
import sdk.core.lib.util.ThreadPoolManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingReporter {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile TrackingReporter instance;
    /**
     * code, message, place and ration are shared by every caller and are only written inside
     * synchronized methods or blocks.
     */
    private String code;
    private String message;
    private AdPlace place;
    private Ration ration;

    public static TrackingReporter getInstance() {
        if (instance == null) {
            synchronized (TrackingReporter.class) {
                if (instance == null) {
                    instance = new TrackingReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the request-event URL from this.place without a null check; it is only called from
     * the background task, while this.place holds the event's non-null place. Unlike the log
     * endpoints, it uses port 8081 and also sends appId, screen size, deviceType and adCount.
     */
    private String buildRequestUrl(String placeId, String traceId, int adCount) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.putOpt("advertiserId", this.place.advertiserId);
            jSONObject.putOpt("adPlaceId", this.place.adPlaceId);
            jSONObject.putOpt("appId", this.place.appId);
            jSONObject.putOpt("type", Integer.valueOf(this.place.type));
            jSONObject.putOpt("uid", traceId);
            jSONObject.putOpt("mid", placeId);
            jSONObject.putOpt("os", "ANDROID");
            jSONObject.putOpt("oaid", OaidHelper.oaid);
            jSONObject.putOpt("osv", AppInfo.getOsVersion());
            jSONObject.putOpt("make", AppInfo.getManufacturer());
            jSONObject.putOpt("brand", AppInfo.getBrand());
            jSONObject.putOpt("model", AppInfo.getDeviceModel());
            jSONObject.putOpt("width", AppInfo.getScreenWidth());
            jSONObject.putOpt("height", AppInfo.getScreenHeight());
            jSONObject.putOpt("imei", AppInfo.getImei());
            jSONObject.putOpt("deviceType", Integer.valueOf(AppInfo.isTablet() ? 2 : 1));
            jSONObject.putOpt("androidid", AppInfo.getAndroidId());
            jSONObject.putOpt("cType", "2");
            jSONObject.putOpt("ts", Long.valueOf(System.currentTimeMillis()));
            jSONObject.putOpt("adKind", Integer.valueOf(this.place.type));
            jSONObject.putOpt("adCount", Integer.valueOf(adCount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "http://www.adserver.example:8081/yd3/log/v/3?" + EncryptUtil.getInstance().encrypt(jSONObject.toString());
    }

    /**
     * Adds the vuid to the shared log fields; only reportVideoEnd uses it.
     */
    private JSONObject buildVideoParams(String placeId, String traceId, String vuid) {
        JSONObject buildLogParams = buildLogParams(placeId, traceId);
        try {
            buildLogParams.putOpt("vuid", vuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildLogParams;
    }

    // event types: 0 request, 1 impression, 2 click, 3 error, 4 impression effect
    private synchronized void reportEvent(final int eventType, final String placeId, final String traceId, final int adCount) {
        // Returns silently, sending nothing, when the ration, its place list or its first place is
        // missing. After scheduling, this.place is left set to this event's first place.
        if (!(this.ration == null || this.ration.adplaces == null)) {
            if (this.ration.adplaces.size() != 0) {
                this.place = this.ration.adplaces.get(0);
                if (this.place == null) {
                    return;
                }
                // Captured now, so that a later report call changing the shared fields cannot
                // alter this event's payload.
                final AdPlace eventPlace = this.place;
                final String errCode = this.code;
                final String errMessage = this.message;
                ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String url;
                        // Under the lock, this.place is switched to the captured place so that
                        // buildLogParams and buildRequestUrl read this event's data. It is then
                        // restored to whatever place was current when the task started.
                        synchronized (TrackingReporter.this) {
                        AdPlace latestPlace = TrackingReporter.this.place;
                        TrackingReporter.this.place = eventPlace;
                        // Types 1, 2 and 4 differ only in their endpoint path. Type 0 and any
                        // unlisted value fall through to the request URL, which is the only branch
                        // that uses adCount.
                        if (1 == eventType) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("http://www.adserver.example:8082/log/newMimpr/v3?");
                            sb.append(EncryptUtil.getInstance().encrypt(TrackingReporter.this.buildLogParams(placeId, traceId).toString()));
                            url = sb.toString();
                        } else if (4 == eventType) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("http://www.adserver.example:8082/log/newImprEffect/v/3?");
                            sb2.append(EncryptUtil.getInstance().encrypt(TrackingReporter.this.buildLogParams(placeId, traceId).toString()));
                            url = sb2.toString();
                        } else if (2 == eventType) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("http://www.adserver.example:8082/log/newMclick/v3?");
                            sb3.append(EncryptUtil.getInstance().encrypt(TrackingReporter.this.buildLogParams(placeId, traceId).toString()));
                            url = sb3.toString();
                        } else if (3 == eventType) {
                            // Error events add the code and message captured when the event was
                            // scheduled.
                            JSONObject buildLogParams = TrackingReporter.this.buildLogParams(placeId, traceId);
                            try {
                                buildLogParams.putOpt("code", errCode);
                                buildLogParams.putOpt("message", errMessage);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            StringBuilder sb4 = new StringBuilder();
                            sb4.append("http://www.adserver.example:8082/log/newErrorLog/v3?");
                            sb4.append(EncryptUtil.getInstance().encrypt(buildLogParams.toString()));
                            url = sb4.toString();
                        } else {
                            url = TrackingReporter.this.buildRequestUrl(placeId, traceId, adCount);
                        }
                        TrackingReporter.this.place = latestPlace;
                        }
                        // The request is issued after the lock is released; both callbacks are
                        // empty, so failures are ignored and nothing is retried.
                        AdImageLoader.getInstance().get(url, new HttpCallback() {
                            @Override
                            public void onFailure(Exception exc) {
                            }

                            @Override
                            public void onSuccess(String response) {
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Reads this.place; when none is set yet, a fresh AdPlace with a blank adPlaceId and type 0 is
     * used so the payload still builds. The place type is sent twice, as advtp and as adKind.
     */
    private JSONObject buildLogParams(String placeId, String traceId) {
        JSONObject jSONObject = new JSONObject();
        try {
            AdPlace adPlace = this.place;
            if (adPlace == null) {
                adPlace = new AdPlace();
                adPlace.adPlaceId = "";
                adPlace.type = 0;
            }
            jSONObject.putOpt("advertiserId", adPlace.advertiserId);
            jSONObject.putOpt("adPlaceId", adPlace.adPlaceId);
            jSONObject.putOpt("device_id", AppInfo.getImei());
            jSONObject.putOpt("androidid", AppInfo.getAndroidId());
            jSONObject.putOpt("ts", Long.valueOf(System.currentTimeMillis()));
            jSONObject.putOpt("advtp", Integer.valueOf(adPlace.type));
            jSONObject.putOpt("oaid", OaidHelper.oaid);
            jSONObject.putOpt("pid", traceId);
            jSONObject.putOpt("mid", placeId);
            jSONObject.putOpt("os", "ANDROID");
            jSONObject.putOpt("osv", AppInfo.getOsVersion());
            jSONObject.putOpt("make", AppInfo.getManufacturer());
            jSONObject.putOpt("model", AppInfo.getDeviceModel());
            jSONObject.putOpt("is_dd", "0");
            jSONObject.putOpt("ctype", AppInfo.getNetworkType());
            jSONObject.putOpt("rf", "0");
            jSONObject.putOpt("adKind", Integer.valueOf(adPlace.type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Every report method except reportRequest passes an adCount of 1, and the nested reportEvent
     * call re-enters the same lock.
     */
    public synchronized void reportClick(String placeId, String traceId, Ration ration) {
        this.ration = ration;
        reportEvent(2, placeId, traceId, 1);
    }

    /**
     * code and message stay in the shared fields after this call, but only error events read them.
     */
    public synchronized void reportError(String placeId, String traceId, Ration ration, String code, String message) {
        this.ration = ration;
        this.code = code;
        this.message = message;
        reportEvent(3, placeId, traceId, 1);
    }

    public synchronized void reportImpression(String placeId, String traceId, Ration ration) {
        this.ration = ration;
        reportEvent(1, placeId, traceId, 1);
    }

    public synchronized void reportImpressionEffect(String placeId, String traceId, Ration ration) {
        this.ration = ration;
        reportEvent(4, placeId, traceId, 1);
    }

    /**
     * Only request events forward the caller's adCount into the URL.
     */
    public synchronized void reportRequest(String placeId, String traceId, Ration ration, int adCount) {
        this.ration = ration;
        reportEvent(0, placeId, traceId, adCount);
    }

    /**
     * Uses no ration: the payload takes whatever this.place the last scheduled event left, or the
     * fresh fallback place if there is none, and the caller's callback receives the result.
     */
    public synchronized void reportVideoEnd(String placeId, String traceId, HttpCallback httpCallback) {
        String url = "http://www.adserver.example:8082/log/newVideoEnd?" + EncryptUtil.getInstance().encrypt(buildVideoParams(placeId, traceId, ClickGuard.getVuid()).toString());
        AdImageLoader.getInstance().get(url, httpCallback);
    }
}
