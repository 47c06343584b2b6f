/*
 * Forwards the renderer's results for an icon ad to the manager's wrapped listener, which is read
 * again on each call so a cleared manager gets nothing.
 */
package com.yd.base.manager;

import android.view.View;

import com.yd.common.pojo.AdInfoPoJo;

import java.util.List;

import core.sdk.base.error.AdError2;

class IconViewCallback implements com.yd.common.callback.AdCallback{

    final IconLoadCallback loadCallback;

    IconViewCallback(IconLoadCallback loadCallback){
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdViewReceived(View view) {
        // Set before the null-listener check so the timeout does not fire after a render, even
        // without a listener.
        loadCallback.loadTask.manager.adShown = true;
        if(loadCallback.loadTask.manager.listener == null){
            return;
        }
        if(view == null){
            // A null view counts as a failure, not a success.
            loadCallback.loadTask.manager.listener.onError(new AdError2("view is null"));
        }else{
            loadCallback.loadTask.manager.listener.onRenderSuccess(view);
        }
    }

    @Override
    public void onAdLoadFailed(AdError2 adError) {
        // adShown is set here only through the wrapped listener's onError.
        if(loadCallback.loadTask.manager.listener == null){
            return;
        }
        loadCallback.loadTask.manager.listener.onError(adError);
    }

    @Override
    public void onNativeAdReceived(List<AdInfoPoJo> input) {

    }

    @Override
    public void onAdClick(String url) {
        if(loadCallback.loadTask.manager.listener == null){
            return;
        }
        loadCallback.loadTask.manager.listener.onAdClick(url);
    }
}
