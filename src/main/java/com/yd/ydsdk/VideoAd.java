/*
 * Starts video content in one of two ways, chosen by the Builder's videoMode flag. In video mode
 * start launches VideoConetentActivity with the channel id, vuid, content type and optional media
 * id as intent extras. Otherwise it builds a VideoContentAdManager from an AdRequestBuilder that
 * carries the same values plus a fragment manager and a FragmentAdListener. The two Builder
 * constructors set different fields: the Context-and-flag one sets context and videoMode, and the
 * FragmentActivity one sets only the weak reference and leaves videoMode false. VideoAd reads the
 * Builder's fields directly, so changes made to the Builder after build still affect start.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.yd.base.builder.AdRequestBuilder;
import com.yd.base.listener.FragmentAdListener;
import com.yd.base.manager.VideoContentAdManager;
import com.yd.ydsdk.extra.VideoConetentActivity;
import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;
import sdk.ads.core.util.AppInfo;

import java.lang.ref.WeakReference;

public class VideoAd {
    private VideoContentAdManager adLoader;

    private Builder builder;
    public VideoAd(Builder builder) {
        this.builder = builder;
    }

    public void destroy(){
        if(adLoader!=null){
            adLoader.clear();
            adLoader = null;
        }
        if(builder!=null){
            builder = null;
        }
    }

    public void start() {
        // Each mode checks only the fields it uses: video mode needs the plain context, the other
        // mode needs the listener and a live weak reference, and both need a content type other
        // than -1 and a non-empty channel id.
        if(builder.videoMode){
            if(builder.contentType==-1||TextUtils.isEmpty(builder.channelId)||builder.context == null){
                AdLog.log("YdSDK","传递的参数不可为null");
                return;
            }
        }else {
            if(builder.contentType==-1||TextUtils.isEmpty(builder.channelId)||builder.listener==null||builder.contextRef==null||builder.contextRef.get()==null){
                AdLog.log("YdSDK","传递的参数不可为null");
                return;
            }
        }

        if(builder.videoMode){
            Intent intent = new Intent(builder.context, VideoConetentActivity.class);
            // With no flags, FLAG_ACTIVITY_NEW_TASK is added, which startActivity needs when the
            // Context is not an Activity; any supplied flags replace this default entirely, so
            // callers with a non-Activity Context must include it themselves.
            if (builder.getFlags() == null || builder.getFlags().length <= 0) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                int[] flags = builder.getFlags();
                int length = flags.length;

                for(int index = 0; index < length; ++index) {
                    int flag = flags[index];
                    intent.addFlags(flag);
                }
            }
            intent.putExtra("channelId",builder.channelId);
            intent.putExtra("vuid",builder.vuid);
            intent.putExtra("contentType",builder.contentType);
            // mediaId defaults to "", so the extra is left out unless a non-empty id was set.
            if(!TextUtils.isEmpty(builder.getMediaId())){
                intent.putExtra("mediaId",builder.getMediaId());
            }
            builder.context.startActivity(intent);
        }else {
            try {
                if("0".equals(AppInfo.getNetworkType())){
                    builder.listener.onError(new AdError2(0,"无网络连接"));
                    return;
                }

                // contentType goes in through setCount, mediaId through setTag and vuid through
                // setSceneId.
                adLoader = new VideoContentAdManager(new AdRequestBuilder(builder.contextRef).setPlaceId(builder.channelId).
                        setFragmentManager( builder.fragmentManager).
                        setListener(builder.listener).setCount(builder.contentType)
                        .setTag(builder.getMediaId()).setSceneId(builder.vuid));
            }catch (Exception e){
                e.printStackTrace();
                builder.listener.onError(new AdError2(0, String.valueOf(e.getMessage())));
            }
        }
    }

    public static class Builder{
        private WeakReference<Context> contextRef;
        private int contentType = -1;
        private String mediaId = "";
        private String channelId;
        private FragmentAdListener listener;
        private FragmentManager fragmentManager;
        private Context context;
        private int[] flags;
        private String vuid = "";
        private boolean videoMode = false;

        /**
         * Using this constructor with videoMode false leaves contextRef null, so start returns at
         * the parameter check.
         */
        public Builder(@NonNull Context context, boolean videoMode) {
            this.context = context;
            this.videoMode = videoMode;
        }

        public Builder(@NonNull FragmentActivity context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        public Builder setContentType(int type) {
            this.contentType = type;
            return this;
        }

        public Builder setFragmentManager(@NonNull FragmentManager fm) {
            this.fragmentManager = fm;
            return this;
        }

        public Builder setListener(@NonNull FragmentAdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setChannelId(@NonNull String id) {
            this.channelId = id;
            return this;
        }

        public VideoAd build(){
            return new VideoAd(this);
        }

        /**
         * Unlike the other setters this returns nothing, so it cannot be chained.
         */
        public void setFlags(int[] flags) {
            this.flags = flags;
        }

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public int[] getFlags() {
            return flags;
        }

        public Builder setVuid(@NonNull String vuid) {
            this.vuid = vuid;
            return this;
        }

        public String getMediaId() {
            return mediaId;
        }
    }
}
