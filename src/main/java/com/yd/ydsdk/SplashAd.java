/*
 * Shows a splash ad inside a caller-supplied RelativeLayout through SplashAdView. The private
 * constructor is reached only through Builder, which defaults width to 0, height to -1 and type to
 * 0 and passes the flags and extras arrays along untouched. show checks for a FragmentActivity,
 * then for the ad key, container and listener, showing a Toast when a check fails. On a network
 * type of "0" or any exception it calls onError and then onAdClose. destroy drops the context and
 * container and clears the loader.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.yd.base.listener.CloseAdListener;
import com.yd.base.manager.SplashAdView;
import com.yd.common.config.ClickGuard;
import core.sdk.base.error.AdError2;
import sdk.ads.core.util.AppInfo;

import java.lang.ref.WeakReference;

public class SplashAd {
    private WeakReference<Context> contextRef;
    /**
     * Made visible by show before the network check, so it is already visible when the failure
     * paths call onAdClose.
     */
    private RelativeLayout container;
    private String adKey;
    private CloseAdListener listener;
    private SplashAdView adLoader;
    private int[] flags;
    private int[] extras;
    private View.OnClickListener clickListener;
    private int width;
    private int height;
    private int type;
    private SplashAd(WeakReference<Context> contextRef, String adKey, RelativeLayout container, int width, int height, int type, View.OnClickListener clickListener, CloseAdListener listener, int[] flags, int[] extras) {
        this.contextRef = contextRef;
        this.adKey = adKey;
        this.container = container;
        this.listener = listener;
        this.clickListener = clickListener;
        this.width = width;
        this.height = height;
        this.type = type;
        this.flags = flags;
        this.extras = extras;
    }

    /**
     * Same release rule as ViewAd: show must not run after this.
     */
    public void destroy(){
        contextRef = null;
        container = null;
        if(adLoader!=null){
            adLoader.clear();
            adLoader = null;
        }
    }

    /**
     * 开屏广告
     */
    public void show(){
        // A cleared weak reference also lands here, since get() returns null; the Toast is then
        // skipped because there is no Context to show it with.
        if(!(contextRef.get() instanceof FragmentActivity)){
            Context context = contextRef.get();
            if(context != null){
                Toast.makeText(context, "请传入持有FragmentActivity引用的Context", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The reference held a FragmentActivity a moment earlier, so this Toast normally has a
        // Context to use.
        if(TextUtils.isEmpty(adKey)||container==null||listener==null){
            Toast.makeText(contextRef.get(), "参数不齐全", Toast.LENGTH_SHORT).show();
            return;
        }

        container.setVisibility(View.VISIBLE);
        try {
            if("0".equals(AppInfo.getNetworkType())){
                // Error and close are both reported, so the caller's close handling runs even when
                // no ad is shown.
                listener.onError(new AdError2(0,"无网络连接"));
                listener.onAdClose();
                return;
            }
            // A new SplashAdView is made on each show; a loader from an earlier show is replaced
            // without being cleared here.
            adLoader = new SplashAdView();
            adLoader.show(contextRef,adKey, container,width, height,type,clickListener,listener, flags, extras);
        }catch (Exception e){
            // Same pair of callbacks as the network failure, carrying the exception message;
            // String.valueOf turns a null message into the text "null".
            listener.onError(new AdError2(0, String.valueOf(e.getMessage())));
            listener.onAdClose();
        }
    }

    public static class Builder {
        private WeakReference<Context> contextRef;
        private RelativeLayout container;
        private String adKey;
        private CloseAdListener listener;
        /**
         * Defaults passed to SplashAdView when the matching setters are not called; what they mean
         * is decided there.
         */
        private int width = 0;
        private int height = -1;
        private int type = 0;
        private View.OnClickListener clickListener;
        /**
         * Stored by reference and not copied, so later changes to the caller's array are seen by
         * show.
         */
        private int[] flags;
        private int[] extras;
        public Builder(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        /**
         * @param type 广告样式type
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }


        /**
         * @param clickListener 点击监听
         */
        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * @param container 容器
         */
        public Builder setContainer(RelativeLayout container) {
            this.container = container;
            return this;
        }
        /**
         * @param listener 回调
         */
        public Builder setListener(CloseAdListener listener) {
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
            // Empty keys are ignored, so an earlier ClickGuard.sdkKey remains.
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

        /**
         * @param flags 标志位
         */
        public Builder setFlags(int[] flags) {
            this.flags = flags;
            return this;
        }

        /**
         * @param extras 附加参数
         */
        public Builder setExtras(int[] extras) {
            this.extras = extras;
            return this;
        }

        /**
         * @param width 自定义宽度
         */
        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * @param height 自定义高度
         */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public SplashAd build(){
            return new SplashAd(contextRef,adKey,container,width,height,type,clickListener,listener, flags, extras);
        }

    }
}
