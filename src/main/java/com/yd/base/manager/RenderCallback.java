/*
 * Routes AdViewLoader's render events for a splash to the manager's wrapped listener, reached
 * through LoadCallback and LoadTask, and drops every event while that listener is null. A received
 * view replaces the container's contents, starts the countdown and wires the close view.
 */
package com.yd.base.manager;

import android.content.Context;
import android.view.View;

import com.yd.common.callback.AdCallback;
import com.yd.common.pojo.AdInfoPoJo;

import core.sdk.base.error.AdError2;

import java.util.List;

class RenderCallback implements AdCallback {
    final LoadCallback callback;

    RenderCallback(LoadCallback loadCallback) {
        callback = loadCallback;
    }

    @Override
    public void onAdViewReceived(View view) {
        if (callback.task.manager.screenListener == null) {
            return;
        }
        // onAdOpened is still reported when there is no container or the view is null, so adShown
        // becomes true even with nothing shown.
        if (callback.task.manager.adContainer != null) {
            callback.task.manager.adContainer.removeAllViews();
            if (view != null) {
                // The countdown starts before the view is added, and its first tick is posted
                // right away.
                callback.task.manager.startCountdown();
                View rootView = callback.task.manager.buildAdLayout((Context) callback.task.contextRef.get(), view);
                callback.task.manager.adContainer.addView(rootView);
                if (callback.task.manager.closeView != null) {
                    callback.task.manager.closeView.setOnClickListener(new CloseClickListener(this));
                }
            }
        }
        callback.task.manager.screenListener.onAdOpened();
    }

    @Override
    public void onAdLoadFailed(AdError2 error) {
        if (callback.task.manager.screenListener == null) {
            return;
        }
        callback.task.manager.screenListener.onError(error);
    }

    @Override
    public void onAdClick(String clickUrl) {
        if (callback.task.manager.screenListener == null) {
            return;
        }
        callback.task.manager.screenListener.onAdClick(clickUrl);
    }

    @Override
    public void onNativeAdReceived(List<AdInfoPoJo> adInfoList) {

    }
}
