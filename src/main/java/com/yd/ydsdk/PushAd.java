/*
 * Sends a push action through the AdClickRouter singleton. When type is 999 it opens an H5 page
 * with the title, link, body and image; any other type sends a task broadcast tagged "push". The
 * Builder collects these fields and build passes them to the constructor, while its app id,
 * channel and user id setters write into static ClickGuard state at once. Exceptions from the
 * router are printed instead of being thrown to the caller.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;

import com.yd.common.ad.AdClickRouter;
import com.yd.common.config.ClickGuard;

public class PushAd {
    /**
     * A strong reference, unlike the WeakReference used by the other ad types, so the Context
     * lives as long as this object does.
     */
    private Context context;
    private int type;
    private String body;
    private String title;
    private String link;
    private String image;

    public PushAd(Context context, int type, String title, String body, String link, String image) {
        this.context = context;
        this.type = type;
        this.title = title;
        this.body = body;
        this.link = link;
        this.image = image;
    }

    public void send(){
        try {
            // Example: setType(999) routes to launchEmH5 and returns; the default type 0 falls
            // through to the broadcast.
            if(type == 999){
                AdClickRouter.getInstance().launchEmH5(context,title,link,body,image);
                return;
            }
            AdClickRouter.getInstance().sendTaskBroadcast(context,"push");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static class Builder{
        private Context context;
        private int type;
        private String body;
        private String title;
        private String link;
        private String image;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param type 类型，999：H5
         */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }


        /**
         *文本内容
         */
        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        /**
         * @param title 标题
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param link url
         */
        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        /**
         * @param image 图标icon
         */
        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        /**
         * @param appId  应用ID
         */
        public Builder setAppId(String appId) {
            // Sets the same ClickGuard.sdkKey that setSdkKey sets in the other builders; empty
            // values leave it unchanged.
            if(!TextUtils.isEmpty(appId)){
                ClickGuard.sdkKey = appId;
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

        public PushAd build(){
            return new PushAd(context,type,title,body,link,image);
        }

    }
}
