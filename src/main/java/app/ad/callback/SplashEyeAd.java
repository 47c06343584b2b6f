package app.ad.callback;

import android.content.Context;
import android.graphics.Rect;

/**
 * SplashEyeAdBase implements this; its destroy also destroys the owning ad and detaches the splash
 * view.
 */
public interface SplashEyeAd {
    /**
     * 开始转入眼睛
     *
     * @param activity
     * @param fullSrcRect 开屏原界面整个屏幕大小
     * @param listener
     */
    void startSplashEye(Context activity, Rect fullSrcRect, AnimationCallback listener);

    /**
     * 获取眼睛大小
     */
    int[] getEyeSize(Context context);

    /**
     *  开屏结束，自动关闭广告
     */
    void onFinished();

    /**
     * 释放
     */
    void destroy();
}
