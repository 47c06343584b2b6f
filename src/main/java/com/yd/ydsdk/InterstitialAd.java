/*
 * Configures and starts a template interstitial ad. Builder collects the context, ad key, size,
 * timeout, mode and listener; build copies them into an InterstitialAd; load hands them to a new
 * TemplateAdView. The Builder's SDK key, channel and user id setters write straight into static
 * ClickGuard state, so they take effect at once for every ad object, not at build time. destroy
 * clears the loader from the latest load.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;

import com.yd.base.listener.NativeViewListener;
import com.yd.base.manager.TemplateAdView;
import com.yd.common.config.ClickGuard;
import core.sdk.base.error.AdError2;
import sdk.ads.core.util.AppInfo;

import java.lang.ref.WeakReference;

public class InterstitialAd {
    /**
     * Weak so the ad does not keep the caller's Context alive; the referent may be gone by the
     * time TemplateAdView uses it.
     */
    private WeakReference<Context> contextRef;
    private String adKey;
    private int timeout;
    private int mode;
    private int width,height;
    /**
     * Set only by load, so destroy before any load does nothing.
     */
    private TemplateAdView adLoader;
    private NativeViewListener listener;

    public InterstitialAd(WeakReference<Context> contextRef, String adKey, int width, int height, int timeout, int mode, NativeViewListener listener) {
        this.contextRef = contextRef;
        this.adKey = adKey;
        this.height = height;
        this.width = width;
        this.timeout = timeout;
        this.mode = mode;
        this.listener = listener;
    }

    public void destroy(){
        if(adLoader!=null){
            adLoader.clear();
        }
    }

    /**
     * The listener is used without a null check. Any exception in this block is printed and
     * is also reported to the listener.
     */
    public void load() {
        try {
            // The network check runs before a loader is created, so on this branch adLoader keeps
            // its previous value, which is null on the first call.
            if("0".equals(AppInfo.getNetworkType())){
                listener.onError(new AdError2(0,"无网络连接"));
                return;
            }
            // Each load makes a new TemplateAdView, and the one from an earlier load is replaced
            // without being cleared here.
            adLoader = new TemplateAdView();
            adLoader.load(contextRef,adKey,width, height, timeout, mode, listener);
        }catch (Exception e){
            e.printStackTrace();
            if(listener!=null) listener.onError(new AdError2(0, String.valueOf(e.getMessage())));
        }
    }

    public static class Builder{
        private WeakReference<Context> contextRef;
        private String adKey;
        private int timeout;
        private int width,height;
        private int mode;
        private NativeViewListener listener;
        /**
         * The Context is wrapped at once; numeric fields left unset stay 0, and the key and
         * listener stay null when build runs.
         */
        public Builder(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         *自定义宽度
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         *自定义高
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }


        /**
         * 对应的广告ID
         */
        public Builder setAdKey(String adKey) {
            this.adKey = adKey;
            return this;
        }

        /**
         * @param listener 回调
         */
        public Builder setListener(NativeViewListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * @param timeout 超时时间
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }
        /**
         * @param mode 自定义样式
         */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * @param sdkKey  应用ID
         */
        public Builder setSdkKey(String sdkKey) {
            // Empty or null keys are ignored, so an earlier value in ClickGuard stays in place.
            if(!TextUtils.isEmpty(sdkKey)){
                ClickGuard.sdkKey = sdkKey;
            }
            return this;
        }

        /**
         * @param channel 渠道
         */
        public Builder setChannel(String channel) {
            if(!TextUtils.isEmpty(channel)){
                ClickGuard.channel = channel;
            }
            return this;
        }

        /**
         * @param userId 关联用户
         */
        public Builder setUserId(String userId) {
            // Unlike sdkKey and channel, the user id is passed on even when empty.
            ClickGuard.setUserId(userId);
            return this;
        }

        public InterstitialAd build(){
            return new InterstitialAd(contextRef,adKey,width,height,timeout,mode,listener);
        }

    }
}
