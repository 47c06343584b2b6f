/*
 * Shared state for express ads placed into a container the caller supplies: the activity, position
 * id, render size, the container and an event listener. Subclasses implement loading, alone or by
 * count, and resume handling.
 */
package com.zj.zjsdk.core.base;

import android.app.Activity;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFullVideoFeedListener;

/**
 * Base of the express ads shown in the app's container.
 */
public abstract class BaseExpressAd {
    /**
     * Unlike BaseAdLoader, this class holds its activity strongly.
     */
    protected Activity activity;
    protected String posId;
    protected ZjSize viewSize;
    protected ViewGroup viewContain;
    public ZjExpressFullVideoFeedListener adListener;

    public BaseExpressAd(Activity activity, String posId, ZjSize viewSize, ViewGroup viewContain, ZjExpressFullVideoFeedListener adListener) {
        this.activity = activity;
        this.posId = posId;
        this.viewSize = viewSize;
        this.viewContain = viewContain;
        this.adListener = adListener;
    }

    public abstract void loadAd();

    public abstract void loadAd(int adCount);

    public abstract void onResume();
}
