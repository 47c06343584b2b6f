/*
 * Sends images, web pages and mini-program cards to WeChat, and launches a mini program, through
 * the WeChat Open SDK client held in wxApi. getInstance keeps one helper in static fields and
 * builds a new one whenever it gets a different context. Image shares run on a ShareThread started
 * by shareAsync. That thread checks the input and whether WeChat is installed, builds a
 * WXImageObject from a file path or byte array, and decodes a small thumbnail. It hands both to
 * shareImage, which compresses the thumbnail and sends the request. loadBitmapAndShare downloads a
 * bitmap on an RxJava io thread and passes it to the BitmapCallback on the main thread.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quadefen.multipro.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeChatShareHelper {
    private final static String TYPE_FILE = "0"; // 文件
    private final static String TYPE_BYTES = "1";// 字节码

    /**
     * Set through setCallback and called only by loadBitmapAndShare; while it is null, downloaded
     * bitmaps are dropped.
     */
    private BitmapCallback callback;

    /**
     * Shared by every instance and overwritten by each constructor call; all toasts use it.
     */
    private static Context appContext;

    private static WeChatShareHelper instance;

    /**
     * Read from CommonPrefs once, when the class is initialised, so a later change to the stored
     * "wxAppId" is not seen by new instances.
     */
    private static final String APP_ID = CommonPrefs.getInstance().getString("wxAppId", "YOUR_WX_APP_ID");
    public IWXAPI wxApi;
    private CompositeDisposable loadDisposable;

    public WeChatShareHelper(Context context) {
        appContext = context;
        wxApi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        loadDisposable = new CompositeDisposable();
    }

    public static WeChatShareHelper getInstance(Context context) {
        // Equality of the context decides reuse: a different context builds a fresh helper, and a
        // callback set on the previous instance is not carried over.
        if (null == appContext || !appContext.equals(context) || null == instance) {
            appContext = context;
            instance = new WeChatShareHelper(appContext);
        }
        return instance;
    }

    /**
     * 尝试show一个微信客户端错误
     * On the share thread, the toast runs on that thread's own looper, which quits once a short
     * toast (2 s) has shown and gone, so the thread then ends.
     */
    private boolean showWeChatError(Object args) {

        // Must run on a thread that has no Looper yet, since Looper.prepare throws otherwise; that
        // holds for a fresh ShareThread but not for the main thread. Looper.loop blocks until the
        // posted quitSafely runs 3500 ms later, and the method then returns true so nothing is
        // shared.
        if (null == args) {
            Looper.prepare();
            Toast.makeText(appContext, R.string.no_data, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(Looper.myLooper()::quitSafely, 3500);
            Looper.loop();
            return true;
        } else if (!wxApi.isWXAppInstalled()) {
            Looper.prepare();
            Toast.makeText(appContext, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(Looper.myLooper()::quitSafely, 3500);
            Looper.loop();
            return true;
        }
        return false;
    }

    /**
     * 压缩缩略图
     */
    public static byte[] compressThumbnail(Bitmap bmp, int maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so this first pass is kept as it is
        // when it already fits.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);

        int quality = 100;
        // maxSize is a byte count compared with the encoded length. The retries re-encode as JPEG
        // at quality 100, 90 and so on down to 20. The loop stops once quality reaches 10, so the
        // returned bytes may still exceed maxSize.
        while (baos.toByteArray().length > maxSize && quality != 10) {
            baos.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }

        return baos.toByteArray();
    }

    /**
     * 创建信息标识(用于区分不同的分享信息)
     */
    private String createTransactionId(String shareType) {
        // A null prefix gives just the current epoch milliseconds; otherwise the prefix, such as
        // "img", is put in front of them.
        return null == shareType ? String.valueOf(System.currentTimeMillis()) : shareType + System.currentTimeMillis();
    }

    /**
     * 加载图片回调，用于自定义
     */
    public interface BitmapCallback {
        void returnBitmap(Bitmap bitmap);
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    /**
     * 分享图片
     */
    public void shareImage(WXImageObject imageObject, Bitmap scaleBitmap, boolean timeline) {
        WXMediaMessage message = new WXMediaMessage();

        // A null image object, which ShareThread passes for an unknown type, ends the share with
        // nothing sent.
        if (null == imageObject) {
            return;
        }
        message.mediaObject = imageObject;

        if (null != scaleBitmap) {
            // The thumbnail is limited to 32 bytes here; see compressThumbnail for the case where
            // it cannot get that small.
            message.thumbData = compressThumbnail(scaleBitmap, 32);
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("img");
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * 异步分享图片，此方法使用了线程《无需自己开线程》
     */
    public void shareAsync(Object args, String type, boolean timeline) {
        // Returns at once, and each call starts its own thread, so concurrent shares do not wait
        // for each other.
        new ShareThread(args, type, timeline).start();
    }

    /**
     * 分享线程，避免阻塞主线程
     */
    private class ShareThread extends Thread {
        private Object args;//需要分享的图片，String类必须是路径，byte[]是类型
        private String type;
        private boolean timeline;//是否是朋友圈

        public ShareThread(Object args, String type, boolean timeline) {
            this.args = args;
            this.type = type;
            this.timeline = timeline;
        }

        @Override
        public void run() {
            // Thread.run does nothing here, since this thread was created without a Runnable.
            super.run();

            if (showWeChatError(args)) {
                return;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // File images are decoded at a quarter of their width and height; the byte-array
            // branch does not pass these options and decodes at full size.
            options.inSampleSize = 4;

            Bitmap bitmap;
            WXImageObject imageObject = null;

            // type must be TYPE_FILE with a String path or TYPE_BYTES with a byte[]. A mismatched
            // args type throws ClassCastException, and a null type throws NullPointerException in
            // the switch.
            switch (type) {
                case TYPE_FILE:
                    imageObject = new WXImageObject();
                    imageObject.setImagePath((String) args);
                    // A file that doesn't decode is shared with no thumbnail. The thumbnail is
                    // forced to 150x150 whatever the aspect ratio.
                    bitmap = BitmapFactory.decodeFile((String) args, options);
                    bitmap = null == bitmap ? null : Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    break;
                case TYPE_BYTES:
                    imageObject = new WXImageObject();
                    imageObject.imageData = (byte[]) args;
                    bitmap = BitmapFactory.decodeByteArray((byte[]) args, 0, imageObject.imageData.length);
                    // Byte-array thumbnails are scaled to 100x100, smaller than the 150x150 used
                    // for files.
                    bitmap = null == bitmap ? null : Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                    break;
                default:
                    // An unknown type leaves imageObject null, so shareImage returns without
                    // sending.
                    bitmap = null;
                    break;
            }
            shareImage(imageObject, bitmap, timeline);
        }
    }

    /**
     * 启动小程序
     */
    public void launchMiniProgram(String path) {
        // This toasts directly, without preparing a Looper, so it must be called on a thread that
        // already has one, such as the main thread.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(appContext, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            return;
        }

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // The mini program to open is fixed, and the release build is always targeted; only the
        // page path comes from the caller.
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        req.path = path;//拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        wxApi.sendReq(req);
    }

    /**
     * 分享小程序
     */
    public void shareMiniProgram(String webPageUrl, String userName, String path, String title, String description, Bitmap scaleBitmap) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(appContext, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            return;
        }

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webPageUrl;
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName; // 小程序原始id
        miniProgramObj.path = path; // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;

        if (null != scaleBitmap) {
            // Mini-program cards get a 128-byte thumbnail limit and always go to a chat, never the
            // timeline.
            msg.thumbData = compressThumbnail(scaleBitmap, 128);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("miniProgram");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);

    }

    /**
     * 分享网页
     *
     * @param scene
     * @param webPageUrl
     * @param scaleBitmap
     */
    public void shareWebpage(boolean scene, String webPageUrl, Bitmap scaleBitmap, String title, String description) {
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(appContext, R.string.install_weixin, Toast.LENGTH_SHORT).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        if (null != scaleBitmap) {
            msg.thumbData = compressThumbnail(scaleBitmap, 32);
        }
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id here is the bare millis, without the prefix that createTransactionId
        // would add.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Written on the io thread by the download; it holds only the most recently fetched bitmap.
     */
    private Bitmap fetchedBitmap;

    /**
     * Nothing is sent to WeChat here; the decoded bitmap goes to callback, which decides what
     * happens next.
     */
    public void loadBitmapAndShare(String url) {
        loadDisposable.add(io.reactivex.Flowable.just(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<String, Bitmap>() {
                    @Override
                    public Bitmap apply(@NonNull String s) throws Exception {
                        URL url = new URL(s);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        // decodeStream returns null for data it cannot decode. RxJava 2 treats a
                        // null returned from map as an error, so the callback is not called in
                        // that case.
                        fetchedBitmap = BitmapFactory.decodeStream(input);
                        input.close();
                        return fetchedBitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // 加载失败时不做处理
                    }
                })
                .onErrorResumeNext(io.reactivex.Flowable.<Bitmap>empty())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(@NonNull Bitmap bitmap) {
                        // The bitmap arrives on the main thread; if no callback is set, it is
                        // dropped.
                        if (null != callback) {
                            callback.returnBitmap(bitmap);
                        }
                    }
                }));
    }


}
