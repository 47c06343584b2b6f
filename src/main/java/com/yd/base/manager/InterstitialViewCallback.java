/*
 * Takes the rendered interstitial view, reports success and shows the view in an
 * InterstitialDialog built on the caller's context. Errors and clicks go to the manager's wrapped
 * listener, which is read on each call so a cleared manager gets nothing.
 */
package com.yd.base.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.common.pojo.AdInfoPoJo;

import java.util.List;

import core.sdk.base.error.AdError2;

class InterstitialViewCallback implements com.yd.common.callback.AdCallback{

    final InterstitialLoadCallback loadCallback;

    InterstitialViewCallback(InterstitialLoadCallback loadCallback){
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdViewReceived(View view) {
        // Set even without a listener so the timeout will not report after a render.
        loadCallback.loadTask.manager.adShown = true;
        if(loadCallback.loadTask.manager.listener == null){
            return;
        }
        // A null view is reported as an error, and no dialog is shown.
        if(view == null){
            loadCallback.loadTask.manager.listener.onError(new AdError2("view is null"));
        }else{
            // An Android view can have only one parent, so it is detached before the dialog adopts
            // it.
            if(view.getParent() != null){
                ((ViewGroup)view.getParent()).removeView(view);
            }
            // Success is reported before the dialog is shown.
            loadCallback.loadTask.manager.listener.onAdSuccess();
            // The raw WeakReference is cast to Context; the dialog gets whatever the reference
            // still holds.
            com.yd.common.widget.InterstitialDialog widget = new com.yd.common.widget.InterstitialDialog((Context) loadCallback.loadTask.contextRef.get(), view);
            widget.show();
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
