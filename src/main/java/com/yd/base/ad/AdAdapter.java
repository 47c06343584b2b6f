/*
 * Base type for every ad source. A factory looks up the adapter class by the ration's typeKey,
 * builds it by reflection, binds it to its manager and ration, and then lets the subtype copy its
 * settings from the manager. The manager is held by a soft reference and the Activity by a weak
 * one, so either may disappear. Subtypes call load to fetch an ad. On success they call
 * notifyFinished, which marks the adapter ready and resets the manager's rollover. On failure they
 * call fallback, which asks the manager for the next ration, or for its own ads, using a suffix
 * for each ad type.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;

import com.yd.base.manager.AdViewNativeManager;
import com.yd.base.manager.BannerAdManager;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.DrawVideoAdManager;
import com.yd.base.manager.IconAdManager;
import com.yd.base.manager.InterstitialAdManager;
import com.yd.base.manager.ScreenAdManager;
import com.yd.base.manager.SplashAdView;
import com.yd.base.manager.VideoAdManager;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.Ration;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import adsdk.core.common.log.AdLog;

/**
 * 类AdAdapter.java的实现描述：广告源
 **/
public abstract class AdAdapter {
    /**
     * Held by a soft reference, so get may return null once memory runs short. fallback and
     * notifyFinished check for that before they use it.
     */
    protected SoftReference<BaseAdManager> adManagerRef;//广告主对象
    protected WeakReference<Activity> activityRef;//上下文
    protected String placeId;//广告位ID
    protected String appKey;//流量主

    /**
     * Set true by notifyFinished. Several subtypes first copy it from the manager's adShown at
     * creation.
     */
    protected boolean ready;//广告加载完成
    /**
     * Changed only by pause and resume in this class.
     */
    protected boolean started = false;//广告是否启动，可获取

    protected List<AdInfoPoJo> adInfos;
    protected Ration ration;//广告主下的广告源

    /**
     * The adapter class needs a public no-argument constructor. bindData runs before
     * initFromContext because subtypes read adManagerRef there. Every exception is printed and
     * swallowed. If the constructor step fails the result is null, but if bindData or
     * initFromContext throws, the adapter already built is still returned with whatever fields
     * were set before the throw.
     */
    private static AdAdapter instantiateAdapter(Context context, Class<? extends AdAdapter> adapterClass, BaseAdManager manager, Ration ration, List<AdInfoPoJo> adInfos) {
        AdAdapter adapter = null;
        try {
            Constructor constructor = adapterClass.getConstructor();
            adapter = (AdAdapter) constructor.newInstance();
            adapter.bindData(manager, ration, adInfos);
            adapter.initFromContext(context, manager, ration);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return adapter;
    }

    private static AdAdapter createAdapter(Context context, BaseAdManager manager, Ration ration, List<AdInfoPoJo> adInfos) {
        // An unregistered typeKey gives null here, so create also returns null and the caller has
        // to handle it.
        Class<? extends AdAdapter> adapterClass = AdapterRegistry.getInstance().getAdapterClass(ration.typeKey);
        if (adapterClass != null) {
            return instantiateAdapter(context, adapterClass, manager, ration, adInfos);
        }
        return null;
    }

    /**
     * Same as createWithAdInfos with no ad info list, so adInfos stays null on the adapter.
     */
    public static AdAdapter create(Context context, BaseAdManager manager, Ration ration) {
        return createWithAdInfos(context, manager, ration, null);
    }

    public static AdAdapter createWithAdInfos(Context context, BaseAdManager manager, Ration ration, List<AdInfoPoJo> adInfos) {
        return createAdapter(context, manager, ration, adInfos);
    }

    /**
     * Empty hook. Subtypes override it to copy place id, trace id, sizes and their listener from
     * the manager. It runs after bindData, so adManagerRef is already set.
     */
    protected void initFromContext(Context context, BaseAdManager manager, Ration ration) {

    }

    protected void bindData(BaseAdManager manager, Ration ration, List<AdInfoPoJo> adInfos) {
        this.adManagerRef = new SoftReference(manager);
        this.ration = ration;
        this.adInfos = adInfos;
    }

    public void pause() {
        this.started = false;
    }

    /**
     * 开始加载
     */
    public abstract void load();

    /**
     * Picks the suffix from the first manager type that matches. For a banner manager with a
     * rollover ration left, this calls loadRationBySuffix(next, "_banner"); with none left it
     * calls loadAd("_banner") on the manager instead. Nothing loads if the manager matches none of
     * the listed types or has been cleared from the soft reference.
     */
    public void fallback() {
        //打底
        AdLog.log("AdKit-Adapter", "onFailed，开始走打底");
        BaseAdManager adManager = adManagerRef.get();
        if (adManager == null) {
            return;
        }
        Ration nextRation = adManager.getRollOverRation();
        if (nextRation != null) {
            //走其他广告主的打底
            AdLog.log("AdKit-Adapter", "onFailed，走其他广告主的打底， " + adManager + ", nextRation :" + nextRation.typeKey);
            if (adManager instanceof SplashAdView) {
                adManager.loadRationBySuffix(nextRation, "_spread");
            } else if (adManager instanceof ScreenAdManager) {
                adManager.loadRationBySuffix(nextRation, "_screen");
            } else if (adManager instanceof BannerAdManager) {
                adManager.loadRationBySuffix(nextRation, "_banner");
            } else if (adManager instanceof IconAdManager) {
                adManager.loadRationBySuffix(nextRation, "_icon");
            } else if (adManager instanceof InterstitialAdManager) {
                adManager.loadRationBySuffix(nextRation, "_interstitial");
            } else if (adManager instanceof AdViewNativeManager) {
                adManager.loadRationBySuffix(nextRation, "_native");
            } else if (adManager instanceof VideoAdManager) {
                adManager.loadRationBySuffix(nextRation, "_video");
            } else if (adManager instanceof DrawVideoAdManager) {
                adManager.loadRationBySuffix(nextRation, "_draw_video");
            }
        } else {
            //走自投的打底
            AdLog.log("AdKit-Adapter", "onFailed，走自投的打底");
            if (adManager instanceof SplashAdView) {
                adManager.loadAd("_spread");
            } else if (adManager instanceof ScreenAdManager) {
                adManager.loadAd("_screen");
            } else if (adManager instanceof BannerAdManager) {
                adManager.loadAd("_banner");
            } else if (adManager instanceof IconAdManager) {
                adManager.loadAd("_icon");
            } else if (adManager instanceof InterstitialAdManager) {
                adManager.loadAd("_interstitial");
            } else if (adManager instanceof AdViewNativeManager) {
                adManager.loadAd("_native");
            } else if (adManager instanceof VideoAdManager) {
                adManager.loadAd("_video");
            } else if (adManager instanceof DrawVideoAdManager) {
                adManager.loadAd("_draw_video");
            }
        }
    }

    /**
     * Marks this adapter ready even when the manager is gone. resetRollover is called only while
     * the soft reference still holds the manager.
     */
    protected void notifyFinished() {
        ready = true;
        if (adManagerRef != null && adManagerRef.get() != null) {
            adManagerRef.get().resetRollover();
        }
    }

    /**
     * Empty lifecycle hook for subtypes to override.
     */
    public void onDestroy() {

    }

    /**
     * Only sets started. Subtypes that stop timers in pause do not restart them here.
     */
    public void resume() {
        this.started = true;
    }

    /**
     * Empty release hook for subtypes to override.
     */
    public void onRelease() {

    }
}
