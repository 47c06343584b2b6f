/*
 * Sends image, video and text messages to WeChat through an IWXAPI supplied by the caller. Each
 * method first checks that WeChat is installed, and if not, shows a toast and returns. It then
 * wraps the content in a WXMediaMessage, attaches a PNG thumbnail for image and video, and sends a
 * SendMessageToWX request. The transaction string is a type prefix plus the current time. The
 * scene is passed in for image and text but fixed to a chat session for video.
 */
package com.quadefen.multipro.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadefen.multipro.R;
import com.quadefen.multipro.base.MultiApp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

public class WeChatShareUtil {

    /**
     * 分享图片到微信
     * @param mWxApi
     * @param bmp
     */
    public static void shareImageToWeChat(IWXAPI mWxApi, Bitmap bmp, int wechatSceneFlag) {
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtils.toast("您还没有安装微信");
            return;
        }

        WXImageObject wxImageObject = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;

        // The thumbnail is a 150 by 150 copy, compressed to PNG bytes and recycled by
        // compressThumbnail, while the full bitmap goes into the image object.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        msg.thumbData = compressThumbnail(thumbBmp, true);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = wechatSceneFlag;
        mWxApi.sendReq(req);
    }

    /**
     * 分享视频到微信好友
     * @param title
     * @param description
     * @param videoUrl
     */
    public static void shareVideoToWeChat(IWXAPI mWxApi, Bitmap bitmap, String title, String description, String videoUrl) {
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtils.toast("您还没有安装微信");
            return;
        }
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = videoUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = description;
        // Without a bitmap, the launcher icon is decoded and used unscaled as the thumbnail.
        if (bitmap == null) {
            Bitmap bmp = BitmapFactory.decodeResource(MultiApp.getContextJQApp().getResources(),
                    R.mipmap.ic_launcher);
            msg.thumbData = compressThumbnail(bmp, true);
        } else {
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
            msg.thumbData = compressThumbnail(thumbBmp, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "video" + System.currentTimeMillis();
        req.message = msg;
        // Video always goes to a chat session; this method takes no scene argument.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        mWxApi.sendReq(req);
    }

    /**
     * 分享文本内容到微信
     * @param mWxApi
     * @param text
     */
    public static void shareTextToWeChat(IWXAPI mWxApi, String text, int wechatSceneFlag) {
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtils.toast("您还没有安装微信");
            return;
        }

        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        msg.mediaTagName = "";
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = wechatSceneFlag;
        //调用api接口，发送数据到微信
        mWxApi.sendReq(req);
    }

    /**
     * 将图片压缩为PNG字节数组
     * @param bmp
     * @param recycle
     * @return
     */
    public static byte[] compressThumbnail(Bitmap bmp, boolean recycle) {
        // Compresses at quality 100 into memory and returns the bytes. When recycle is true, the
        // source is recycled and must not be drawn afterwards. Closing a ByteArrayOutputStream has
        // no effect, but the call is still wrapped in a try.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        if (recycle) {
            bmp.recycle();
        }

        byte[] result = os.toByteArray();
        try {
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
