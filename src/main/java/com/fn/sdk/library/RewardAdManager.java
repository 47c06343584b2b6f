/*
 * Runs a rewarded ad for one placement. load stores the activity, placement and listener, then
 * asks RewardApi for a strategy response. Each strategy entry becomes an AdRequest, and the list
 * is handed to AdRequestManager. Channel events return through channelListener, which reports
 * selected events to RewardApi and posts numbered messages to handler, so FnRewardAdListener is
 * called on the handler's thread. orderId ties the reports together; it is cleared at each request
 * and set from the response.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import core.sdk.base.error.AdError2;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.reward.FnRewardAdListener;
import com.fn.sdk.httpapi.databean.reward.RewardRequestResponse;

import java.util.ArrayList;
import java.util.List;

public class RewardAdManager extends BaseAd<FnRewardAdListener> {
    public Activity activity;
    public String posId;
    public FnRewardAdListener rewardListener;
    public String orderId;

    public RewardAdManager(){}

    public static RewardAdManager instance;

    public static RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }

        return instance;
    }

    /**
     * adContainer is not kept; requestAdData passes null as the container to handleResponse.
     */
    @Override
    public void load(Activity activity, ViewGroup adContainer, String posId, FnRewardAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.rewardListener = listener;

        // 拉取广告数据
        requestAdData();
    }

    /**
    * 请求广告数据
    */
    public final void requestAdData() {
        // Cleared first so that an error before the new response does not report against the
        // previous order, since onError reports only when orderId is set.
        orderId = null;
        RewardApi.requestReward(activity, posId, new RequestCallback<RewardRequestResponse>() {
            @Override
            public void onError(int code, String msg) {
                channelListener.onError(code, msg);
            }

            @Override
            public void onFailed(int code, String msg) {
                channelListener.onFailed(code, msg);
            }

            @Override
            public void onSuccess(RewardRequestResponse response, String rawData) {
                // 广告数据处理
                handleResponse(response, rawData, activity, null, channelListener);
            }
        });
    }

    /**
     * 处理广告数据
     */
    public final void handleResponse(RewardRequestResponse response, String rawData, Activity activity, ViewGroup adContainer, final AdEventListener adEventListener) {
        // A null response becomes error 107. When reached from requestAdData, orderId is still
        // null, so channelListener sends no report.
        if (response == null) {
            if (adEventListener != null) {
                adEventListener.onError(107, "ad load error");
            }

            return;
        }

        // 记录广告订单id
        orderId = response.getOrderId();

        // 广告策略参数
        List<AdRequest> adRequests = new ArrayList<>();
        if (response.getStrategyArr() != null && response.getStrategyArr().size() > 0) {

            // Each entry uses its channel identifier for both of the first two fields, an empty
            // third field, the current orderId and a fixed 5000L.
            for (int i = 0, len = response.getStrategyArr().size(); i < len; i++) {
                RewardRequestResponse.StrategyArrDTO strategy = response.getStrategyArr().get(i);
                AdRequest adRequest = new AdRequest(strategy.getChannelIdentifier(),strategy.getChannelIdentifier(), "",strategy.getSecretKey(),
                        strategy.getThirdAppId(), strategy.getThirdAdsId(), orderId, 5000L);

                // User id and extra data from the base class are copied only when non-empty;
                // otherwise the request keeps its own values.
                if (!TextUtils.isEmpty(getUserId())) {
                    adRequest.setUserId(getUserId());
                }

                if (!TextUtils.isEmpty(getExtraData())) {
                    adRequest.setExtraData(getExtraData());
                }

                adRequests.add(adRequest);
            }

            // 广告请求策略参数
            StrategyParams strategyParams = new StrategyParams();
            // 策略唯一标识
            strategyParams.setStrategyId(response.getStrategyIdentifier());
            // 并行请求量
            strategyParams.setParallelNumber(response.getParallelNumber());

            // The strategy id and the parallel number from the response go along with the list,
            // and results come back through adEventListener.
            AdRequestManager.getInstance()
                .setStrategyParams(strategyParams)
                .prepare(activity, adContainer, adRequests, "rewardAd", adEventListener)
                .start();
        } else {
            // A null or empty strategy list ends as error 110, and no request is started.
            if (adEventListener != null) {
                adEventListener.onError(110, "strategy data empty");
            }
        }
    }

    /**
     * Message codes 1 to 9 map to listener calls that match channelListener below. The handler
     * uses the looper of the thread that constructs the manager, which for getInstance is the
     * first caller's thread.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (rewardListener != null) {
                        rewardListener.onLoaded();
                    }
                    break;
                case 2:
                    if (rewardListener != null) {
                        rewardListener.onCached();
                    }
                    break;
                case 3:
                    if (rewardListener != null) {
                        rewardListener.onShow();
                    }
                    break;
                case 4:
                    if (rewardListener != null) {
                        rewardListener.onExpose();
                    }
                    break;
                case 5:
                    if (rewardListener != null) {
                        rewardListener.onReward();
                    }
                    break;
                case 6:
                    if (rewardListener != null) {
                        rewardListener.onClick();
                    }
                    break;
                case 7:
                    if (rewardListener != null) {
                        rewardListener.onComplete();
                    }
                    break;
                case 8:
                    if (rewardListener != null) {
                        rewardListener.onClose();
                    }
                    break;
                case 9:
                    // Only code 9 carries an AdError2 in obj; the obj of the other codes is not
                    // read.
                    AdError2 adError = (AdError2) msg.obj;
                    if (rewardListener != null) {
                        rewardListener.onError(adError.getCode(), adError.getMessage());
                    }
                    break;
            }

            return false;
        }
    });

    /**
     * Report types used are 1 expose, 2 error, 3 reward, 4 click and 5 request. Loaded, cached,
     * show, complete, close and failed events are posted without a report.
     */
    public final AdEventListener channelListener = new AdEventListener() {
        @Override
        public void onError(int code, String msg) {
            // 请求信息上报
            if (!TextUtils.isEmpty(orderId)) {
                RewardApi.report(2, new AdResult(orderId, code, msg));
            }

            sendMessage(handler, 9, new AdError2(code, msg));
        }

        // A failure reaches the caller as onError, the same as an error, but is never reported.
        @Override
        public void onFailed(int code, String msg) {
            sendMessage(handler, 9, new AdError2(code, msg));
        }

        @Override
        public void onLoaded(AdRequest adData) {
            sendMessage(handler, 1, adData);
        }

        @Override
        public void onCached(AdRequest adData) {
            sendMessage(handler, 2, adData);
        }

        @Override
        public void onShow(AdRequest adData) {
            sendMessage(handler, 3, adData);
        }

        @Override
        public void onExpose(AdRequest adData) {
            RewardApi.report(1, new AdResult(adData));

            sendMessage(handler, 4, adData);
        }

        @Override
        public void onReward(AdRequest adData) {
            RewardApi.report(3, new AdResult(adData));

            sendMessage(handler, 5, adData);
        }

        @Override
        public void onClick(AdRequest adData) {
            RewardApi.report(4, new AdResult(adData));

            sendMessage(handler, 6, adData);
        }

        @Override
        public void onComplete(AdRequest adData) {
            sendMessage(handler, 7, adData);
        }

        @Override
        public void onClose(AdRequest adData) {
            sendMessage(handler, 8, adData);
        }

        // A request is only reported; it is not passed on to the caller.
        @Override
        public void onRequest(AdRequest adData) {
            RewardApi.report(5, new AdResult(adData));
        }
    };
}
