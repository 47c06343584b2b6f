/*
 * Loads a video content ad that is delivered as a Fragment. The constructor takes the placement
 * and context from an AdRequestBuilder and starts loading at once. loadContentAd registers a
 * wrapping FragmentAdListener under the "_video_content" suffix and arms a timeout. It then asks
 * TaskConfigRequester for an app and place id, from which it builds a single ration to load.
 * adShown and timedOut are shared between the timeout and the callbacks: once the timeout has
 * fired, later errors from the wrapper or the config request are dropped.
 */
package com.yd.base.manager;

import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.yd.base.builder.AdRequestBuilder;
import com.yd.base.listener.FragmentAdListener;
import com.yd.base.request.TaskConfigRequester;
import com.yd.common.callback.ConfigCallback;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoContentAdManager extends BaseAdManager {
    /**
     * Holds the request's listener, ids and context; clear sets it to null.
     */
    private AdRequestBuilder adRequest;

    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Set when the timeout reports; from then on wrapper errors and config failures are ignored.
     */
    private boolean timedOut;




    /**
     * placeId comes from the builder's tag; getPlaceId is sent as the config channel instead.
     */
    public VideoContentAdManager(AdRequestBuilder adRequest) {
        this.placeId = adRequest.getTag();
        this.adRequest = adRequest;
        this.contextRef = adRequest.getContext();
        loadContentAd();
    }


    /**
     * Only onError adds logic: it is dropped after a timeout, and otherwise marks adShown so the
     * timeout stays quiet.
     */
    private void attachListener(final FragmentAdListener listener) {
        FragmentAdListener adListener = new FragmentAdListener() {
            @Override
            public void onFragmentReady(Fragment fragment) {
                if (listener != null) {
                    listener.onFragmentReady(fragment);
                }
            }
            @Override
            public void onError(AdError2 error) {
                if (timedOut) {
                    return;
                }
                adShown = true;
                AdLog.log("YdSDK-VideoCON","onAdFailed: "+error);
                if (listener != null) {
                    listener.onError(error);
                }

            }

            @Override
            public void onHeightChanged(int height) {
                listener.onHeightChanged(height);

            }

        };
        putAd(placeId, "_video_content", adListener);
    }

    private void cancelTimers() {
        cancelTimeout();
    }

    /**
     * Removes the pending timeout and nulls both fields, so a second call does nothing.
     */
    private void cancelTimeout() {
        if (timeoutRunnable != null) {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                timeoutHandler = null;
            }
            timeoutRunnable = null;
        }
    }

    @Override
    public void clear() {
        super.clear();
        cancelTimers();
        // After clear, getAdRequest returns null.
        adRequest = null;
    }

    public AdRequestBuilder getAdRequest() {
        return adRequest;
    }

    /**
     * Uses the inherited timeoutMillis. timedOut is reset here so a fresh load accepts errors
     * again.
     */
    public void loadContentAd() {
        attachListener(adRequest.getListener());

        //开始视频计时
        cancelTimers();
        timeoutHandler = new Handler();
        timedOut = false;

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!adShown) {
                    // timedOut is set before the request's own listener is called directly, so any
                    // error that arrives through the wrapper afterwards is dropped.
                    timedOut = true;
                    adRequest.getListener().onError(new AdError2(7423, "拉取视频广告时间超时"));
                    AdLog.log("YdSDK-Video", "已经超时：" + 5 + "s");
                    if (currentAdapter != null) {
                        currentAdapter.resume();
                    }
                } else {
                    cancelTimeout();
                }

            }
        };
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);

        // channel is always sent; vuid is sent only when the scene id is non-empty.
        Map<String, Object> param = new HashMap<>();
        param.put("channel", adRequest.getPlaceId());
        if (!TextUtils.isEmpty(adRequest.getSceneId())) {
            param.put("vuid", adRequest.getSceneId());
        }

        TaskConfigRequester.getInstance().requestTaskConfig(param, new ConfigCallback() {
            @Override
            public void onFailed(String errorMsg) {
                if (timedOut) {
                    return;
                }
                adShown = true;
                if (adRequest != null && adRequest.getListener() != null)
                    adRequest.getListener().onError(new AdError2(errorMsg));
            }

            @Override
            public void onSuccess(JSONObject contentJson) {

                // A null body goes through onFailed, so it too is ignored after a timeout.
                if (contentJson == null) {
                    onFailed("config response is error");
                    return;
                }
                String appId = contentJson.optString("app_id");
                // This local placeId shadows the manager's field and only feeds the AdPlace.
                String placeId = contentJson.optString("place_id");
                int advertiserId = contentJson.optInt("advertiser_id");

                // Both ids must be non-empty; advertiser_id defaults to 0 when absent. For app_id
                // "a1", place_id "p9" and advertiser_id 3 this loads one ration with advertiserId
                // 3, weight 100, a fixed typeKey and a single AdPlace(a1, p9).
                if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placeId)) {
                    AdPlace aplace = new AdPlace(appId, placeId);
                    Ration ration = new Ration();
                    ration.advertiserId = advertiserId;
                    ration.weight = 100;
                    ration.typeKey = "快手_14";

                    List<AdPlace> adplaces = new ArrayList<>();
                    adplaces.add(aplace);

                    ration.adplaces = adplaces;
                    loadRationBySuffix(ration, "_video_content");
                } else {
                    onFailed("config response is error");
                }
            }
        });
    }

}
