/*
 * Fetches ad configuration for a placement from the config server. requestConfig builds a JSON
 * body of placement, device and image-size fields, encrypts it into the form field named data and
 * posts it. The response body is parsed, converted to an AdResponse, and routed to the callback as
 * either success or a failure message. The only shared state is the lazily created singleton
 * instance.
 */
package com.yd.base.request;

import com.yd.common.ad.AdInfoParser;
import com.yd.common.callback.AdConfigCallback;
import com.yd.common.loader.AdImageLoader;
import com.yd.common.config.ClickGuard;
import com.yd.common.pojo.AdResponse;

import sdk.core.lib.http.HttpCallback;
import sdk.core.lib.http.ResponseParser;
import adsdk.core.common.log.AdLog;
import sdk.ads.core.util.AppInfo;
import sdk.core.lib.util.EncryptUtil;
import sdk.core.lib.util.OaidHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequester {
    private static ConfigRequester instance;

    public static ConfigRequester getInstance() {
        if (instance == null) {
            synchronized (ConfigRequester.class) {
                instance = new ConfigRequester();
            }
        }
        return instance;
    }

    /**
     * Collects the request fields into one JSON object. putOpt drops entries whose value is null,
     * so identifiers the device does not provide are left out rather than sent as null. A
     * JSONException keeps whatever fields were added before it.
     */
    private JSONObject buildConfigParams(String placeId, int width, int height, int adCount) {
        JSONObject jSONObject = new JSONObject();
        // screen size comes as "<width>x<height>"
        String screenHeight = AppInfo.getScreenSize();
        String screenWidth = "";
        // A size like 1080x2340 splits into width 1080 and height 2340; without an x, both keys
        // get the same fallback value instead of a parsed size.
        if (screenHeight.split("x").length > 1) {
            screenWidth = screenHeight.split("x")[0];
            screenHeight = screenHeight.split("x")[1];
        } else {
            screenHeight = screenWidth;
        }
        try {
            jSONObject.putOpt("mid", placeId);
            jSONObject.putOpt("vuid", ClickGuard.getVuid());
            jSONObject.putOpt("version", "4.2");
            jSONObject.putOpt("appid", AppInfo.getAppId());
            jSONObject.putOpt("imei", AppInfo.getImei());
            jSONObject.putOpt("imsi", AppInfo.getImsi());
            jSONObject.putOpt("androidid", AppInfo.getAndroidId());
            jSONObject.putOpt("oaid", OaidHelper.oaid);
            jSONObject.putOpt("ts", Long.valueOf(System.currentTimeMillis()));
            jSONObject.putOpt("os", "ANDROID");
            jSONObject.putOpt("osv", AppInfo.getOsVersion());
            jSONObject.putOpt("width", screenWidth);
            jSONObject.putOpt("height", screenHeight);
            jSONObject.putOpt("model", AppInfo.getDeviceModel());
            jSONObject.putOpt("brand", AppInfo.getBrand());
            jSONObject.putOpt("networktype", AppInfo.getNetworkType());
            // Device type is 2 for tablets and 1 otherwise.
            jSONObject.putOpt("devicetype", Integer.valueOf(AppInfo.isTablet() ? 2 : 1));
            jSONObject.putOpt("make", AppInfo.getManufacturer());
            jSONObject.putOpt("mac", AppInfo.getMac());
            // adCount is sent only when it is positive, so a value of 0 or -1 leaves the key out.
            if (adCount > 0) {
                jSONObject.putOpt("adCount", Integer.valueOf(adCount));
            }
            // The nested image object carries the requested creative size, which is separate from
            // the screen size above.
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.putOpt("width", Integer.valueOf(width));
            jSONObject2.putOpt("height", Integer.valueOf(height));
            jSONObject.putOpt("image", jSONObject2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * A parsed AdResponse counts as a failure when ret is -1 or 4, reported as a message such as
     * ret==4. Any other ret, including 0, goes to onSuccess. A null parse result fails with its
     * own message.
     */
    private void handleConfigResponse(JSONObject jSONObject, AdConfigCallback adConfigCallback) {
        AdResponse parseResponse = AdInfoParser.getInstance().parseResponse(jSONObject);
        if (parseResponse != null) {
            int ret = parseResponse.ret;
            if (ret == -1 || ret == 4) {
                adConfigCallback.onFailed("ret==" + parseResponse.ret);
                return;
            }
            adConfigCallback.onSuccess(parseResponse);
            return;
        }
        adConfigCallback.onFailed("AdRation is null");
    }

    /**
     * adConfigCallback is used without a null check on every path, so callers must pass a non-null
     * callback.
     */
    public void requestConfig(String placeId, int width, int height, int adCount, final AdConfigCallback adConfigCallback) {
        HashMap hashMap = new HashMap();
        hashMap.put("data", EncryptUtil.getInstance().encrypt(buildConfigParams(placeId, width, height, adCount).toString()));
        // The debug log shows the target URL and, below it, only the encrypted payload, never the
        // plain JSON.
        AdLog.debug("YdSDK-API", "URL: http://www.adserver.example:8081/yd3/mediaconfig/v/3");
        StringBuilder sb = new StringBuilder();
        sb.append("RequestData: ");
        sb.append((String) hashMap.get("data"));
        AdLog.debug("YdSDK-API", sb.toString());
        AdImageLoader.getInstance().post("http://www.adserver.example:8081/yd3/mediaconfig/v/3", hashMap, new HttpCallback() {
            @Override
            public void onFailure(Exception exc) {
                adConfigCallback.onFailed("config request failed: " + exc);
            }

            @Override
            public void onSuccess(String body) {
                StringBuilder sb = new StringBuilder();
                sb.append("ResponseData: ");
                sb.append(body);
                AdLog.debug("YdSDK-API", sb.toString());
                // A body that ResponseParser cannot turn into JSON yields null and is reported as
                // a failure instead of being passed on.
                JSONObject response = ResponseParser.parse(body);
                if (response != null) {
                    ConfigRequester.this.handleConfigResponse(response, adConfigCallback);
                } else {
                    adConfigCallback.onFailed("config response is null");
                }
            }
        });
    }
}
