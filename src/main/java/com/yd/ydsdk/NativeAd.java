/*
 * Loads a native ad through AdViewNativeManager after checking its inputs in a fixed order. A
 * missing context reference or listener returns silently; a Context that is not an Activity, an
 * empty ad key or a network type of "0" is reported through the listener's onError. The Builder
 * gathers size, timeout, mode, auto-play and debug flags and passes them unchanged through build
 * to the constructor, while its SDK key, channel and user id setters write into static ClickGuard
 * state at once. pause and destroy act on the manager from the latest load that passed the checks,
 * and do nothing before one.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.base.listener.NativeAdListener;
import com.yd.base.manager.AdViewNativeManager;
import com.yd.common.config.ClickGuard;
import core.sdk.base.error.AdError2;
import sdk.ads.core.util.AppInfo;

import java.lang.ref.WeakReference;

public class NativeAd {
    private WeakReference<Context> contextRef;
    private String adKey;
    private int timeout;
    private int width,height;
    private int mode;
    private boolean autoPlay;
    private NativeAdListener listener;
    /**
     * Created inside load only after every check passes; stays null if load returned early.
     */
    private AdViewNativeManager adManager;
    private boolean debug;


    public NativeAd(WeakReference<Context> contextRef, String adKey, int width, int height, int timeout, int mode, boolean autoPlay, boolean debug, NativeAdListener listener) {
        this.contextRef = contextRef;
        this.adKey = adKey;
        this.timeout = timeout;
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.autoPlay = autoPlay;
        this.listener = listener;
        this.debug = debug;

    }

    public void destroy(){
        if(adManager!=null){
            adManager.clear();
        }
    }

    public void load() {
        // contextRef is null when the Builder got a null Context, because its constructor returns
        // before wrapping it.
        if(contextRef == null){
            return;
        }
        // Checked before the Activity test so that each onError call below has a listener to call.
        if(listener == null){
            return;
        }
        // Also fails when the weak reference has been cleared, because get() then returns null,
        // and null is not an instance of Activity.
        if(!(contextRef.get() instanceof Activity)) {
            listener.onError(new AdError2(0, "请传入持有Activity引用的Context"));
            return;
        }
        if (TextUtils.isEmpty(adKey)) {
            listener.onError(new AdError2(0,"缺少key"));
            return;
        }

        if("0".equals(AppInfo.getNetworkType())){
            listener.onError(new AdError2(0,"无网络连接"));
            return;
        }
        // Exceptions thrown while creating or starting the manager are caught here and not passed
        // to the listener.
        try {
            adManager = new AdViewNativeManager();
            adManager.load(contextRef,adKey,width,height,timeout,mode,autoPlay,debug,listener);
        }catch (Exception e){

        }

    }

    public void pause() {
        if(adManager!=null){
            adManager.pauseAd();
        }
    }

    public static class Builder{
        private WeakReference<Context> contextRef;
        private String adKey;
        private int width, height;
        private int timeout;
        private int mode;
        private NativeAdListener listener;
        private boolean autoPlay;
        private boolean debug;


        public Builder(Context context) {
            // A null Context leaves contextRef null, which load later treats as a reason to return
            // without any callback.
            if(context == null){
                return;
            }
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         *自定义宽
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * 自定义高
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /**
         * 自动播放，默认false
         */
        public Builder setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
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
        public Builder setListener(NativeAdListener listener) {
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
         * @param debug true 测试模式
         */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * @param sdkKey  应用ID
         */
        public Builder setSdkKey(String sdkKey) {
            if(!TextUtils.isEmpty(sdkKey)){
                ClickGuard.sdkKey = sdkKey;
            }
            return this;
        }

        /**
         * @param userId 关联用户
         */
        public Builder setUserId(String userId) {
            ClickGuard.setUserId(userId);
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

        public NativeAd build(){
            return new NativeAd(contextRef,adKey,width,height,timeout,mode,autoPlay,debug,listener);
        }

    }
}
