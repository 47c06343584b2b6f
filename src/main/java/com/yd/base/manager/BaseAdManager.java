/*
 * Holds the shared state behind each ad request: listeners stored per ad type under a key made
 * from the place ID and a type suffix, a weighted pick among the channels a config returns, and a
 * rollover list of the other channels to try next. Each load method asks AdAdapter for an adapter
 * for the chosen channel and keeps it as currentAdapter. When no adapter comes back, it takes the
 * next rollover channel and calls itself again, and once the list is empty it falls back to a
 * self-served s2s request. ScreenAdManager sets contextRef and placeId before any of these run.
 */
package com.yd.base.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.yd.base.ad.AdAdapter;
import com.yd.base.ad.NativeAdapter;
import com.yd.base.ad.VideoAdapter2;
import com.yd.base.listener.BaseAdListener;
import com.yd.base.listener.BannerAdListener;
import com.yd.base.listener.CloseAdListener;
import com.yd.base.listener.ExpressListener;
import com.yd.base.listener.FeedAdListener;
import com.yd.base.listener.FragmentAdListener;
import com.yd.base.listener.InterstitialListener;
import com.yd.base.listener.NativeAdListener;
import com.yd.base.listener.NativeViewListener;
import com.yd.base.listener.SplashAdListener;
import com.yd.base.listener.VideoAdListener;
import com.yd.common.ad.AdViewLoader;
import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 广告管理器基类
 */
public abstract class BaseAdManager {
    /**
     * Delay in milliseconds after which ScreenAdManager.load checks whether an ad has opened or
     * failed, and reports a timeout if not.
     */
    protected int timeoutMillis = 5000;
    /**
     * Adapter from the latest create call in any load or s2s request; overwritten each time, with
     * null too when create returns none, and paused and dropped by clear.
     */
    AdAdapter currentAdapter;

    /**
     * Main-looper handler on which ScreenAdManager posts loadTask; cancelTimeout removes the task
     * and nulls both.
     */
    protected Handler mainHandler;
    protected Runnable loadTask;
    /**
     * 流水ID
     */
    public String traceId;
    /**
     * 广位ID
     */
    public String placeId;
    /**
     * Set by ScreenAdManager's wrapped listener when an ad opens or reports an error; the timeout
     * check only reports a timeout while this is still false.
     */
    public boolean adShown = false;

    /**
     * Full list from the last successful selectRation; resetRollover copies it back into
     * rolloverList.
     */
    protected List<Ration> rationList;
    /**
     * Channels still to try, taken from the front by getRollOverRation; filled by selectRation
     * with the rations whose advertiserId differs, by ==, from the picked one.
     */
    protected List<Ration> rolloverList;
    /**
     * Weak so the manager does not keep the Context alive; get() may return null, which is passed
     * straight to AdAdapter.
     */
    protected WeakReference<Context> contextRef;

    protected AdViewLoader renderer;


    /**
     * 按广告类型存储的监听器
     */
    private HashMap<String, ExpressListener> bannerAds; // banner广告
    /**
     * Each map is created on the first putAd for its suffix and keyed by the place ID with the
     * suffix appended, so putAd must run for a suffix before getAd looks it up.
     */
    private HashMap<String, CloseAdListener> spreadAds;
    private HashMap<String, SplashAdListener> screenAds;
    private HashMap<String, BannerAdListener> iconAds; // 图标广告
    private HashMap<String, NativeAdListener> nativeAds; // 原生广告
    private HashMap<String, VideoAdListener> videoAds; // 视频广告
    private HashMap<String, FeedAdListener> drawVideoAds;
    private HashMap<String, FragmentAdListener> videoContentAds;
    private HashMap<String, InterstitialListener> interstitialAds; // 插屏广告

    protected BaseAdManager() {
    }

    /**
     * 按权重随机选取一个渠道来投放
     *
     * @param rations 广告平台数据列表
     * @return 选中的渠道；未选中时返回 s2s 渠道
     */
    synchronized Ration selectRation(List<Ration> rations) {
        // Weighted draw: the draw is a uniform point in [0, total) and the first ration whose
        // running weight sum reaches it wins. Example: weights 2, 3 and 5 give total 10; a draw of
        // 4.2 passes 2 and stops at 5, picking the second ration, so each ration wins with
        // probability weight / total. With all weights 0 the draw is 0 and the first ration wins.
        Random random = new Random();
        double total = 0;
        for (Ration ration : rations) {
            total += ration.weight;
        }

        double selectOdds = total * random.nextDouble();
        // Stays true only if no running sum reaches the draw; ration8ping is then left at the last
        // ration and a self-served s2s ration is built instead.
        boolean isFirstHit = true;
        Ration ration8ping = new Ration();
        double oddsSum = 0;
        for (Ration ration : rations) {
            ration8ping = ration;
            oddsSum += ration.weight;
            if (oddsSum >= selectOdds) {
                isFirstHit = false;
                break;
            }
        }
        // The fallback copies only the style of the last ration's first ad place, so its typeKey
        // reads s2s_ followed by that style; that ration must have at least one ad place.
        if (isFirstHit){
            Ration ration = new Ration();
            ration.name = "s2s";
            ration.type = 1;
            ration.typeKey = "s2s_" + ration8ping.adplaces.get(0).style;
            List<AdPlace> places = new ArrayList<>();
            AdPlace place = new AdPlace();
            place.style = ration8ping.adplaces.get(0).style;
            places.add(place);
            ration.adplaces = places;
            return ration;
        }else {
            if(rationList == null){
                rationList = new ArrayList<>();
            }
            // Replaced on every successful pick, so resetRollover refills from the latest list
            // passed in.
            rationList = new ArrayList<>(rations);
            if (rolloverList == null) {
                rolloverList = new ArrayList<>();
            }
            // Rebuilt on each pick from every ration whose advertiserId differs from the winner's,
            // in list order, so rollover does not go back to the winning advertiser. Example:
            // advertisers A, B, A, C with the first A picked leave B and C.
            rolloverList.clear();
            for (Ration ration : rations) {
                if (ration8ping.advertiserId == ration.advertiserId) {
                    continue;
                }
                rolloverList.add(ration);
            }

            return ration8ping;
        }
    }

    /**
     * Looks up the listener stored by putAd. The key is placeId with suffix appended unless
     * placeId already ends in a known type suffix, and the map is chosen by suffix. Example:
     * placeId 123 and suffix _screen read key 123_screen from screenAds; an unknown suffix logs a
     * warning and gives null. suffix must not be null, since equals is called on it.
     */
    public Object getAd(String placeId, String suffix) {
        Object ad;
        // Same key rule as putAd; the two must stay in step or stored listeners are not found.
        if (!TextUtils.isEmpty(suffix)
                && !placeId.endsWith("_banner")
                && !placeId.endsWith("_spread")
                && !placeId.endsWith("_screen")
                && !placeId.endsWith("_native")
                && !placeId.endsWith("_content")
                && !placeId.endsWith("_interstitial")
                && !placeId.endsWith("_video")
                && !placeId.endsWith("_draw_video")
                && !placeId.endsWith("_icon")
                && !placeId.endsWith("_video_content")) {
            placeId += suffix;
        }

        if (suffix.equals("_banner")) {
            ad = bannerAds.get(placeId);
        } else if (suffix.equals("_screen")) {
            ad = screenAds.get(placeId);
        } else if (suffix.equals("_native")) {
            ad = nativeAds.get(placeId);
        } else if (suffix.equals("_interstitial")) {
            ad = interstitialAds.get(placeId);
        } else if (suffix.equals("_spread")) {
            ad = spreadAds.get(placeId);
        } else if (suffix.equals("_icon")) {
            ad = iconAds.get(placeId);
        } else if (suffix.equals("_video")) {
            ad = videoAds.get(placeId);
        }  else if (suffix.equals("_draw_video")) {
            ad = drawVideoAds.get(placeId);
        } else if (suffix.equals("_video_content")) {
            ad = videoContentAds.get(placeId);
        } else {
            AdLog.warn("error suffix");
            return null;
        }
        return ad;
    }

    // 清空所有广告
    public void clear() {
        // Clears every listener map and the rollover list, then pauses and drops the current
        // adapter. rationList is kept, so resetRollover can still refill. Any exception is printed
        // rather than thrown.
        try {
            if (bannerAds != null) {
                bannerAds.clear();
            }
            if (spreadAds != null) {
                spreadAds.clear();
            }
            if (screenAds != null) {
                screenAds.clear();
            }
            if (iconAds != null) {
                iconAds.clear();
            }
            if (nativeAds != null) {
                nativeAds.clear();
            }
            if (interstitialAds != null) {
                interstitialAds.clear();
            }
            if (videoAds != null) {
                videoAds.clear();
            }
            if (drawVideoAds != null) {
                drawVideoAds.clear();
            }
            if (videoContentAds != null) {
                videoContentAds.clear();
            }
            if (rolloverList != null) {
                rolloverList.clear();
            }
            // Once dropped, pauseAd does nothing until another load creates an adapter.
            if(currentAdapter != null){
                currentAdapter.pause();
                currentAdapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求原生广告
     *
     * @param cb 请求监听器
     */
    void requestNativeS2S(NativeAdListener cb) {
        // Builds a bare ration whose only field set is typeKey s2s_3 and lets AdAdapter choose the
        // adapter; only a NativeAdapter gets the callback, and unlike requestS2S no load call is
        // made here.
        Ration ad = new Ration();
        ad.typeKey = "s2s_3";
        AdAdapter adapter = AdAdapter.create(contextRef.get(), this, ad);
        currentAdapter = adapter;
        if (adapter != null) {
            if (adapter instanceof NativeAdapter) {
                NativeAdapter nativeAd = (NativeAdapter) adapter;
                nativeAd.setNativeCallback(cb);
            }
        }
    }

    /**
     * 请求插屏广告
     *
     * @param cb 回调
     */
    void requestInterstitialS2S(NativeViewListener cb, List<AdInfoPoJo> infos) {
        // Same as the native request but with typeKey s2s_10 and the given ad infos, which
        // loadRationInterstitial passes as null; only a VideoAdapter2 receives the callback.
        Ration ad = new Ration();
        ad.typeKey = "s2s_10";
        AdAdapter adapter = AdAdapter.createWithAdInfos(contextRef.get(), this, ad, infos);
        currentAdapter = adapter;
        if (adapter != null) {
            if (adapter instanceof VideoAdapter2) {
                VideoAdapter2 videoAd = (VideoAdapter2) adapter;
                videoAd.setVideoCallback(cb);
            }
        }
    }

    /**
     * 根据权重结果开始投放广告
     *
     * @param adBean   选中的渠道
     * @param delegate 请求监听器
     */
    public void loadRation(Ration adBean, NativeAdListener delegate) {
        // A null channel is reported straight to the delegate as an error. Otherwise the channel's
        // adapter is created: a NativeAdapter only gets the delegate, and any other adapter is
        // loaded at once.
        try {
            if (adBean == null) {
                if (delegate != null) {
                    delegate.onError(new AdError2("未能获取到渠道"));
                }
                return;
            }
            AdAdapter adapter = AdAdapter.create(contextRef.get(), this, adBean);
            currentAdapter = adapter;
            if (adapter != null) {
                if (adapter instanceof NativeAdapter) {
                    NativeAdapter bannerAd = (NativeAdapter) adapter;
                    bannerAd.setNativeCallback(delegate);
                } else {
                    adapter.load();
                }
            } else {
                // No adapter for this channel, so the next rollover channel is tried recursively.
                // Each call removes one entry from rolloverList, so the chain ends after at most
                // as many steps as the list held, then falls back to the native s2s request.
                Ration rollover = getRollOverRation();
                if (rollover != null) {
                    loadRation(rollover, delegate);
                } else {
                    requestNativeS2S(delegate);
                }
            }
        } catch (Throwable throwable) { // NOSONAR
            // Any throwable is logged and reported to the delegate.
            AdLog.errorMessage(
                    "Caught an exception in adapter: " + throwable.toString());
            if (delegate != null) {
                delegate.onError(new AdError2(throwable.toString()));
            }
        }
    }

    /**
     * 根据权重结果开始投放插屏广告
     *
     * @param adBean   选中的渠道
     * @param delegate 请求监听器
     */
    public void loadRationInterstitial(Ration adBean, NativeViewListener delegate) {
        // Mirrors loadRation for interstitials: a VideoAdapter2 gets the delegate, other adapters
        // load, and a missing adapter walks the rollover list before an s2s interstitial request
        // with no ad infos.
        try {
            if (adBean == null) {
                if (delegate != null) {
                    delegate.onError(new AdError2("未能获取到渠道"));
                }
                return;
            }
            AdAdapter adapter = AdAdapter.create(contextRef.get(), this, adBean);
            currentAdapter = adapter;
            if (adapter != null) {
                if (adapter instanceof VideoAdapter2) {
                    VideoAdapter2 videoAd = (VideoAdapter2) adapter;
                    videoAd.setVideoCallback(delegate);
                } else {
                    adapter.load();
                }
            } else {
                Ration rollOverRation = getRollOverRation();
                if (rollOverRation != null) {
                    loadRationInterstitial(rollOverRation, delegate);
                } else {
                    requestInterstitialS2S(delegate, null);
                }
            }
        } catch (Throwable throwable) { // NOSONAR
            AdLog.errorMessage(
                    "Caught an exception in adapter: " + throwable.toString());
            if (delegate != null) {
                delegate.onError(new AdError2(throwable.toString()));
            }
        }
    }

    /**
     * 根据权重结果开始投放广告
     *
     * @param adBean 选中的渠道
     * @param suffix 广告类型后缀
     */
    public void loadRationBySuffix(Ration adBean, String suffix) {
        // Declared outside the try so the catch can still report to the listener if create or load
        // throws.
        BaseAdListener delegate = null;
        try {
            // The listener must already be registered by putAd under placeId and this suffix. It
            // is used to report a null channel or a failed request.
            delegate = (BaseAdListener) getAd(placeId, suffix);

            if (adBean == null) {
                if (delegate != null) {
                    delegate.onError(new AdError2("未能获取到渠道"));
                }
                return;
            }
            // Unlike loadRation, no callback is handed over here; whatever adapter create returns
            // is loaded directly.
            currentAdapter = AdAdapter.create(contextRef.get(), this, adBean);
            if (currentAdapter != null) {
                AdLog.debug("YdSDK", "执行广告请求对象的handle方法: 【" + currentAdapter.toString() + "】");
                currentAdapter.load();
            } else {
                AdLog.debug("YdSDK", "没有找到广告请求对象");
                // The next rollover channel is tried with the same suffix; when none remain,
                // loadAd makes a self-served request for that ad type.
                Ration rollOverRation = getRollOverRation();
                if (rollOverRation != null) {
                    AdLog.debug("YdSDK", "请求其他广告对象: " + rollOverRation);
                    loadRationBySuffix(rollOverRation, suffix);
                } else {
                    AdLog.debug("YdSDK", "没有其他渠道，则请求自投广告");
                    loadAd(suffix);
                }
            }
        } catch (Throwable throwable) {
            AdLog.error("YdSDK", "发生异常：" + throwable.toString());
            if (delegate != null) {
                delegate.onError(new AdError2(throwable.toString()));
            }
        }
    }

    /**
     * Shortcut for requestS2S with no ad infos.
     */
    public void loadAd(String suffix) {
        requestS2S(suffix, null);
    }

    /**
     * Stores a listener under the same key rule as getAd, creating the map for its suffix on first
     * use. ad is cast to that suffix's listener type, so a mismatched object throws
     * ClassCastException. A second call with the same key replaces the earlier listener, and an
     * unknown suffix is only logged.
     */
    protected void putAd(String placeId, String suffix, Object ad) {
        if (!TextUtils.isEmpty(suffix)
                && !placeId.endsWith("_banner")
                && !placeId.endsWith("_spread")
                && !placeId.endsWith("_screen")
                && !placeId.endsWith("_native")
                && !placeId.endsWith("_content")
                && !placeId.endsWith("_interstitial")
                && !placeId.endsWith("_video")
                && !placeId.endsWith("_draw_video")
                && !placeId.endsWith("_icon")
                && !placeId.endsWith("_video_content")) {
            placeId += suffix;
        }

        if (suffix.equals("_banner")) {
            if (bannerAds == null) {
                bannerAds = new HashMap<>();
            }
            bannerAds.put(placeId, (ExpressListener) ad);
        } else if (suffix.equals("_spread")) {
            if (spreadAds == null) {
                spreadAds = new HashMap<>();
            }
            spreadAds.put(placeId, (CloseAdListener) ad);
        } else if (suffix.equals("_screen")) {
            if (screenAds == null) {
                screenAds = new HashMap<>();
            }
            screenAds.put(placeId, (SplashAdListener) ad);
        } else if (suffix.equals("_icon")) {
            if (iconAds == null) {
                iconAds = new HashMap<>();
            }
            iconAds.put(placeId, (BannerAdListener) ad);
        } else if (suffix.equals("_native")) {
            if (nativeAds == null) {
                nativeAds = new HashMap<>();
            }
            nativeAds.put(placeId, (NativeAdListener) ad);
        } else if (suffix.equals("_interstitial")) {
            if (interstitialAds == null) {
                interstitialAds = new HashMap<>();
            }
            interstitialAds.put(placeId, (InterstitialListener) ad);
        } else if (suffix.equals("_video")) {
            if (videoAds == null) {
                videoAds = new HashMap<>();
            }
            videoAds.put(placeId, (VideoAdListener) ad);
        } else if (suffix.equals("_draw_video")) {
            if (drawVideoAds == null) {
                drawVideoAds = new HashMap<>();
            }
            drawVideoAds.put(placeId, (FeedAdListener) ad);
        } else if (suffix.equals("_video_content")) {
            if (videoContentAds == null) {
                videoContentAds = new HashMap<>();
            }
            videoContentAds.put(placeId, (FragmentAdListener) ad);
        }
        else {
            AdLog.warn("error suffix");
        }
    }

    /**
     * 请求自投广告
     * @param suffix 广告样式字符串
     * @param adInfos 物料集合
     */
    public void requestS2S(String suffix, List<AdInfoPoJo> adInfos) {
        // Maps the ad-type suffix to an s2s typeKey; _native and _interstitial share s2s_2, and a
        // suffix outside the switch leaves typeKey unset here. suffix must not be null, since a
        // switch on a null string throws.
        Ration ad = new Ration();
        switch (suffix) {
            case "_screen":
                ad.typeKey = "s2s_99";
                break;
            case "_banner":
                ad.typeKey = "s2s_1";
                break;
            case "_native":
            case "_interstitial":
                ad.typeKey = "s2s_2";
                break;
            case "_video":
                ad.typeKey = "s2s_5";
                break;
            case "_draw_video":
                ad.typeKey = "s2s_12";
                break;
            case "_icon":
                ad.typeKey = "s2s_8";
                break;
            case "_spread":
                ad.typeKey = "s2s_7";
                break;
        }
        // No rollover here: if create returns null, nothing is loaded and no listener is told.
        AdAdapter adapter = AdAdapter.createWithAdInfos(contextRef.get(), this, ad, adInfos);
        currentAdapter = adapter;
        if (adapter != null) {
            adapter.load();
        }
    }

    /**
     * 获取下级渠道数据
     * @return 下级渠道
     */
    public synchronized Ration getRollOverRation() {
        // Takes and removes the head of rolloverList, so channels are tried in the order
        // selectRation stored them. A missing or empty list gives null, which ends the load
        // methods' rollover chain. Example: with [B, C] the calls return B, then C, then null.
        if (rolloverList == null || rolloverList.size() == 0) {
            return null;
        }
        Ration ration = null;
        // Logs each remaining typeKey before the pick, as a trace of what is left to try.
        for (Ration temp : rolloverList) {
            AdLog.debug("YdSDK-Manager", "getRollover，rollverList item: " + (temp == null ? "" : temp.typeKey));
        }
        Iterator<Ration> it = rolloverList.iterator();
        if (it.hasNext()) {
            ration = it.next();
            rolloverList.remove(ration);
        }
        return ration;
    }

    /**
     * 重置下级渠道列表
     */
    public synchronized void resetRollover() {
        // Refills rolloverList with the full rationList, including the channel that was picked;
        // does nothing until selectRation has created the list.
        if (rolloverList != null) {
            rolloverList.clear();
            if (rationList != null) {
                rolloverList.addAll(rationList);
            }
        }
    }

    /**
     * 暂停
     */
    public void pauseAd() {
        // Calls onRelease on the current adapter, whereas clear calls pause and also drops it.
        if (currentAdapter != null) {
            currentAdapter.onRelease();
        }
    }
}
