package com.zj.zjsdk.nativead.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;

/**
 * Base of the GDT native loaders: builds the NativeUnifiedAD for the position, with the loader
 * itself as its listener, and requests one ad.
 */
abstract class BaseNativeAd {
    protected Activity activity;
    protected String posId;
    protected ZjNativeAdListener adListener;
    protected NativeUnifiedAD nativeUnifiedAD;
    protected boolean loading;
    protected Handler handler = new Handler(Looper.getMainLooper());

    BaseNativeAd(Activity activity, String posId, ZjNativeAdListener adListener) {
        this.activity = activity;
        this.posId = posId;
        this.adListener = adListener;
        configureAd();
    }

    protected void configureAd() {
        nativeUnifiedAD = new NativeUnifiedAD(activity, posId, (NativeADUnifiedListener) this);
    }

    protected void requestAd() {
        nativeUnifiedAD.loadData(1);
    }

    public abstract void loadAd();
}
