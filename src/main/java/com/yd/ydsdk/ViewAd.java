/*
 * Shows a screen ad inside a caller's ViewGroup through ScreenAdManager, with a countdown taken
 * from the timeout. show checks for an Activity, then for the ad key, container and listener,
 * using a Toast when a check fails. It then raises the timeout to at least 5, makes the container
 * visible, and reports a network type of "0" or any exception through the listener's onError. Each
 * show clears the previous manager before creating a new one, and destroy clears it and drops the
 * context and container.
 */
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yd.base.listener.SplashAdListener;
import com.yd.base.manager.ScreenAdManager;
import com.yd.common.config.ClickGuard;
import core.sdk.base.error.AdError2;
import sdk.ads.core.util.AppInfo;

import java.lang.ref.WeakReference;

/**
 * Created only through Builder. show dereferences contextRef, so it must not be called after
 * destroy.
 */
public class ViewAd {
    private WeakReference<Context> contextRef;
    private String adKey;
    private ViewGroup container;
    private int timeout;
    /**
     * Passed unchanged to ScreenAdManager.load; show does not check it, so it may be null.
     */
    private View view;
    private ScreenAdManager adLoader;
    private SplashAdListener listener;
    private ViewAd(WeakReference<Context> contextRef, String adKey, ViewGroup container, int timeout, View view, SplashAdListener listener) {
        this.contextRef = contextRef;
        this.adKey = adKey;
        this.container = container;
        this.timeout = timeout;
        this.view = view;
        this.listener = listener;
    }

    public void destroy(){
        contextRef = null;
        container = null;
        if(adLoader!=null){
            adLoader.clear();
            adLoader = null;
        }
    }

    public void show(){
        // A cleared weak reference also fails here, since get() returns null, and then no Toast is
        // shown.
        if(!(contextRef.get() instanceof Activity)) {
            Context context = contextRef.get();
            if(context != null){
                Toast.makeText(context, "请传入持有Activity引用的Context", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if(TextUtils.isEmpty(adKey)||container==null||listener==null){
            Toast.makeText(contextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a Builder timeout of 0 (the default) or 3 becomes 5, while 8 stays 8. The
        // raised value is stored back in the field, so later shows keep it.
        if(timeout<5){
            timeout = 5;
        }
        container.setVisibility(View.VISIBLE);
        try {
            if("0".equals(AppInfo.getNetworkType())){
                listener.onError(new AdError2(0,"无网络连接"));
                return;
            }
            // A repeated show clears the earlier manager before replacing it, unlike SplashAd,
            // which replaces its loader without clearing it.
            if(adLoader!=null){
                adLoader.clear();
            }
            adLoader = new ScreenAdManager();
            // countdown is set before load so the manager already has it when loading starts.
            adLoader.countdown = timeout;
            adLoader.load(contextRef,adKey, container,view,listener );
        }catch (Exception e){
            // String.valueOf turns a null exception message into the text "null"; unlike SplashAd,
            // no close callback follows.
            listener.onError(new AdError2(0, String.valueOf(e.getMessage())));
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private String adKey;
        private ViewGroup container;
        /**
         * Defaults to 0, which show raises to 5.
         */
        private int timeout;
        private View view;
        private SplashAdListener listener;
        public Builder(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         * @param timeout 超时时间
         */
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * @param view 视图
         */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }
        /**
         * @param container 容器
         */
        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * @param listener 回调
         */
        public Builder setListener(SplashAdListener listener) {
            this.listener = listener;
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
         * @param sdkKey  应用ID
         */
        public Builder setSdkKey(String sdkKey) {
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
            ClickGuard.setUserId(userId);
            return this;
        }



        public ViewAd build(){
            return new ViewAd(contextRef,adKey,container,timeout,view,listener);
        }

    }

}
