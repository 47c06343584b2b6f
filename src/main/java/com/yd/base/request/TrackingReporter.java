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
    private static volatile TrackingReporter instance;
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

    private String buildRequestUrl(String str, String str2, int i) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.putOpt("advertiserId", this.place.advertiserId);
            jSONObject.putOpt("adPlaceId", this.place.adPlaceId);
            jSONObject.putOpt("appId", this.place.appId);
            jSONObject.putOpt("type", Integer.valueOf(this.place.type));
            jSONObject.putOpt("uid", str2);
            jSONObject.putOpt("mid", str);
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
            jSONObject.putOpt("adCount", Integer.valueOf(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "http://www.adserver.example:8081/yd3/log/v/3?" + EncryptUtil.getInstance().encrypt(jSONObject.toString());
    }

    private JSONObject buildVideoParams(String str, String str2, String str3) {
        JSONObject buildLogParams = buildLogParams(str, str2);
        try {
            buildLogParams.putOpt("vuid", str3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildLogParams;
    }

    // event types: 0 request, 1 impression, 2 click, 3 error, 4 impression effect
    private synchronized void reportEvent(final int i, final String str, final String str2, final int i2) {
        if (!(this.ration == null || this.ration.adplaces == null)) {
            if (this.ration.adplaces.size() != 0) {
                this.place = this.ration.adplaces.get(0);
                if (this.place == null) {
                    return;
                }
                final AdPlace eventPlace = this.place;
                final String errCode = this.code;
                final String errMessage = this.message;
                ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        String url;
                        synchronized (TrackingReporter.this) {
                        AdPlace latestPlace = TrackingReporter.this.place;
                        TrackingReporter.this.place = eventPlace;
                        if (1 == i) {
                            StringBuilder sb = new StringBuilder();
                            sb.append("http://www.adserver.example:8082/log/newMimpr/v3?");
                            sb.append(EncryptUtil.getInstance().encrypt(TrackingReporter.this.buildLogParams(str, str2).toString()));
                            url = sb.toString();
                        } else if (4 == i) {
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("http://www.adserver.example:8082/log/newImprEffect/v/3?");
                            sb2.append(EncryptUtil.getInstance().encrypt(TrackingReporter.this.buildLogParams(str, str2).toString()));
                            url = sb2.toString();
                        } else if (2 == i) {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("http://www.adserver.example:8082/log/newMclick/v3?");
                            sb3.append(EncryptUtil.getInstance().encrypt(TrackingReporter.this.buildLogParams(str, str2).toString()));
                            url = sb3.toString();
                        } else if (3 == i) {
                            JSONObject buildLogParams = TrackingReporter.this.buildLogParams(str, str2);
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
                            url = TrackingReporter.this.buildRequestUrl(str, str2, i2);
                        }
                        TrackingReporter.this.place = latestPlace;
                        }
                        AdImageLoader.getInstance().get(url, new HttpCallback() {
                            @Override
                            public void onFailure(Exception exc) {
                            }

                            @Override
                            public void onSuccess(String str) {
                            }
                        });
                    }
                });
            }
        }
    }

    private JSONObject buildLogParams(String str, String str2) {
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
            jSONObject.putOpt("pid", str2);
            jSONObject.putOpt("mid", str);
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

    public synchronized void reportClick(String str, String str2, Ration ration2) {
        this.ration = ration2;
        reportEvent(2, str, str2, 1);
    }

    public synchronized void reportError(String str, String str2, Ration ration2, String str3, String str4) {
        this.ration = ration2;
        this.code = str3;
        this.message = str4;
        reportEvent(3, str, str2, 1);
    }

    public synchronized void reportImpression(String str, String str2, Ration ration2) {
        this.ration = ration2;
        reportEvent(1, str, str2, 1);
    }

    public synchronized void reportImpressionEffect(String str, String str2, Ration ration2) {
        this.ration = ration2;
        reportEvent(4, str, str2, 1);
    }

    public synchronized void reportRequest(String str, String str2, Ration ration2, int i) {
        this.ration = ration2;
        reportEvent(0, str, str2, i);
    }

    public synchronized void reportVideoEnd(String str, String str2, HttpCallback httpCallback) {
        String str3 = "http://www.adserver.example:8082/log/newVideoEnd?" + EncryptUtil.getInstance().encrypt(buildVideoParams(str, str2, ClickGuard.getVuid()).toString());
        AdImageLoader.getInstance().get(str3, httpCallback);
    }
}
