/*
 * Base for SplashEyeAd implementations that wrap an AdBase and an optional splash View.
 * startSplashEye records the AnimationCallback, then hands off to the subclass's showEye, which
 * can read it through getEyeListener. destroy tears everything down and then calls the subclass's
 * releaseResources.
 */
package app.ad.splash;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.ad.callback.AnimationCallback;
import app.ad.callback.SplashEyeAd;
import app.ad.core.base.AdBase;

/**
 * 眼睛基类
 */
public abstract class SplashEyeAdBase implements SplashEyeAd {
    protected AdBase ad;

    protected View splashView;

    protected AnimationCallback eyeListener;

    public SplashEyeAdBase(AdBase ad) {
        this.ad = ad;
    }

    protected abstract void showEye(Context activity, Rect fullSrcRect);

    @Override
    public final void startSplashEye(Context activity, Rect fullSrcRect, AnimationCallback listener) {
        // Stored first so showEye, and anything it triggers, can reach the callback through
        // getEyeListener.
        this.eyeListener = listener;
        showEye(activity, fullSrcRect);
    }

    public void setSplashView(View splashView) {
        this.splashView = splashView;
    }

    public AnimationCallback getEyeListener() {
        return eyeListener;
    }

    @Override
    public final void destroy() {
        try {
            if (ad != null) {
                if (ad instanceof SplashAd)
                    ((SplashAd) ad).cleanImpressionListener();
                ad.destory();
                ad = null;
            }
            if (eyeListener != null) {
                eyeListener = null;
            }
            if (splashView != null) {
                // Removing the view from its parent takes it off screen before the reference is
                // dropped.
                if (splashView.getParent() != null) {
                    ((ViewGroup) splashView.getParent()).removeView(splashView);
                }
                splashView = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Kept in its own try block so that a failure in the teardown above still lets
        // releaseResources run.
        try {
            releaseResources();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public abstract void releaseResources();

}
