/*
 * Shared state for loaders of full-screen feed video ads: the position id, render size, result
 * listener and download-confirm flag the caller sets. Subclasses implement both loadAd variants
 * and report errors through onZjAdError, which forwards to the listener when one is set.
 */
package com.zj.zjsdk.core.base;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Base of the feed video loaders: the position, the size to render at, the listener, and whether
 * app downloads ask for confirmation first.
 */
public abstract class BaseAdLoader {
    /**
     * Held weakly, so getActivity answers null once the activity has been collected and callers
     * must handle that.
     */
    private final WeakReference<Activity> activityRef;
    protected String posId;
    protected ZjSize viewSize;
    protected ZjExpressFeedFullVideoListener adListener;
    /**
     * False until setConfirmDialog sets it.
     */
    protected boolean confirm_dialog;

    public BaseAdLoader(Activity activity, String posId, ZjSize viewSize, ZjExpressFeedFullVideoListener adListener) {
        this.activityRef = new WeakReference<>(activity);
        this.posId = posId;
        this.viewSize = viewSize;
        this.adListener = adListener;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void setConfirmDialog(boolean confirm) {
        this.confirm_dialog = confirm;
    }

    public abstract void loadAd();

    public abstract void loadAd(int adCount);

    /**
     * onResume and onZjAdLoaded do nothing here; subclasses override them as needed.
     */
    public void onResume(List<ZjExpressFeedFullVideoAd> ads) {
    }

    protected void onZjAdLoaded() {
    }

    protected void onZjAdError(ZjAdError error) {
        if (adListener != null) adListener.onZjAdError(error);
    }
}
