package com.fn.sdk.library;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

/**
 * Events of an information-flow channel ad: the loaded items, and the show, click and close of
 * each.
 */
public interface AdPreloadCallback {
    void onRequest(AdRequest adData);

    void onAdLoaded(List<FnFlowData> list, AdRequest adData);

    void onAdExposed(FnFlowData data, AdRequest adData);

    void onAdClicked(FnFlowData data, AdRequest adData);

    void onAdClosed(FnFlowData data, AdRequest adData);

    void onError(int code, String msg);
}
