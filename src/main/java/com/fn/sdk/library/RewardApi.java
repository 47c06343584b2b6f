/*
 * Both calls send form POSTs through HttpClient to paths built by ApiEndpoints. requestReward
 * parses the answer and passes the outcome to a RequestCallback on the main thread through the
 * shared MAIN handler, keeping server refusals (onFailed) apart from transport and parse problems
 * (onError). report sends one event of an order and discards whatever comes back.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fn.sdk.httpapi.databean.reward.RewardRequestResponse;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The Fn server's reward calls. Answers are JSON {code, msg, data}; code 200 is success.
 */
public class RewardApi {
    /**
     * Bound to the main looper when the class loads, so callbacks run on the UI thread whatever
     * thread HttpClient answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Asks which channels to try for a reward position. */
    public static void requestReward(Activity activity, String posId, final RequestCallback<RewardRequestResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("pos_id", posId);
        HttpClient.getInstance().post(ApiEndpoints.buildApiUrl(ApiEndpoints.REWARD_REQUEST_PATH), params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                try {
                    JSONObject json = new JSONObject(response.getBody());
                    // A missing code reads as 0, which is not 200, so such an answer is reported
                    // as onFailed(0, msg).
                    final int code = json.optInt("code");
                    final String msg = json.optString("msg");
                    if (code != 200) {
                        post(callback, false, code, msg);
                        return;
                    }
                    // The raw data text is passed along with the bean; the bean is null when data
                    // is absent or is not a JSON object (an array or a string), and the callback
                    // still gets onSuccess.
                    final String data = json.optString("data");
                    final RewardRequestResponse bean = json.optJSONObject("data") == null ? null
                            : new Gson().fromJson(data, RewardRequestResponse.class);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(bean, data);
                        }
                    });
                } catch (Exception e) {
                    // Malformed JSON or a failure of Gson to map the data both reach the caller as
                    // onError with code 107.
                    post(callback, true, 107, "response parse error");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // HTTP failures, cancels and network errors all reach the caller as onError,
                // keeping HttpClient's code and message.
                post(callback, true, code, msg);
            }

            @Override
            public void onCancel(int code, String msg) {
                post(callback, true, code, msg);
            }

            @Override
            public void onError(int code, String msg) {
                post(callback, true, code, msg);
            }
        });
    }

    /**
     * error true gives onError and false gives onFailed, always posted to the main thread.
     */
    private static void post(final RequestCallback<?> callback, final boolean error, final int code, final String msg) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error) {
                    callback.onError(code, msg);
                } else {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    /** Reports an event of an order: 1 expose, 2 error, 3 reward, 4 click, 5 request. Answers are ignored. */
    public static void report(int type, AdResult result) {
        String path;
        // Types 1 to 4 choose their own path; 5 and any other value fall to REWARD_PATH.
        switch (type) {
            case 1:
                path = ApiEndpoints.REWARD_SUCCESS_PATH;
                break;
            case 2:
                path = ApiEndpoints.REWARD_ERROR_PATH;
                break;
            case 3:
                path = ApiEndpoints.REWARD_SEND_PATH;
                break;
            case 4:
                path = ApiEndpoints.REWARD_CLICK_PATH;
                break;
            default:
                path = ApiEndpoints.REWARD_PATH;
                break;
        }
        Map<String, String> params = new HashMap<>();
        AdRequest ad = result.getAdInfo();
        // With ad info, the order id and the third-party channel, app and ad ids are sent, plus
        // user_id and extra_data only when set; without it, the result's ad id stands in the order
        // id field, along with the result's code and message.
        if (ad != null) {
            params.put(ApiEndpoints.ORDER_ID_KEY, ad.getOrderId());
            params.put("channel", ad.getChannelType());
            params.put("third_app_id", ad.getAppId());
            params.put("third_ads_id", ad.getAdId());
            if (ad.getUserId() != null) params.put("user_id", ad.getUserId());
            if (ad.getExtraData() != null) params.put("extra_data", ad.getExtraData());
        } else {
            params.put(ApiEndpoints.ORDER_ID_KEY, result.getAdId());
            params.put("code", String.valueOf(result.getCode()));
            params.put("message", result.getMessage());
        }
        // Every callback is empty, so no outcome of the report reaches the caller.
        HttpClient.getInstance().post(ApiEndpoints.buildApiUrl(path), params, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onCancel(int code, String msg) {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
