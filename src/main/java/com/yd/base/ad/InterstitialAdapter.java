/*
 * Base class for interstitial adapters. It reads size, place id, trace id and shown state from an
 * InterstitialAdManager, and looks up its listener by place id with the _interstitial suffix.
 * Subtypes call checkAdPlace, then onReady once the ad has loaded and reportClick on clicks.
 * onKeyDown and onDismiss are hooks that subtypes may override.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.yd.base.listener.InterstitialListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.InterstitialAdManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import java.lang.ref.WeakReference;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

/**
 * 类InterstitialAdapter.java的实现描述：插屏广告源
 **/
public abstract class InterstitialAdapter extends AdAdapter {
	protected int width;//广告宽度
	protected int height;//广告高度
	protected ViewGroup container;

	protected boolean shown;
	protected AdPlace adPlace;
	protected InterstitialListener interstitialCallback;

	@Override
	protected void initFromContext(Context context, BaseAdManager manager, Ration ration) {
		super.initFromContext(context, manager, ration);
		// Throws ClassCastException for a context that is not an Activity; the factory catches it.
		this.activityRef = new WeakReference((Activity) context);
		this.ration = ration;
		this.placeId = ((InterstitialAdManager) adManagerRef.get()).placeId;
		this.appKey = ((InterstitialAdManager) adManagerRef.get()).traceId;
		this.width = ((InterstitialAdManager) adManagerRef.get()).adWidth;
		this.height = ((InterstitialAdManager) adManagerRef.get()).adHeight;
		this.ready = ((InterstitialAdManager) adManagerRef.get()).adShown;

		// Must follow the placeId assignment, because the lookup key is the place id.
		this.interstitialCallback = (InterstitialListener) manager.getAd(placeId, "_interstitial");
	}

	/**
	 * 广告加载是否已经结束
	 * @return
	 */
	public boolean isShown() {
		// shown is never assigned in this class, so it stays false unless a subtype sets it.
		return shown;
	}

	/**
	 * 监听返回按键
	 * @param keyCode
	 * @param event
	 * @return　true已处理掉，false未处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// By default the key is not consumed, so the caller keeps handling it.
		return false;
	}

	protected abstract void onError(AdError2 error);

	protected void reportClick(String traceId) {
		if (interstitialCallback == null) {
			// 已消耗
			return;
		}
		interstitialCallback.onAdClick(traceId);
	}

	/**
	 * Needs a non-null ration with at least one place, and keeps the first one.
	 */
	protected boolean checkAdPlace() {
		// 判断回调监听是否初始化
		if (interstitialCallback == null) {
			AdLog.warn("回调监听未初始化");
			return false;
		}
		// 上下文为空
		if (activityRef == null) {
			interstitialCallback.onError(new AdError2("未能获取到上下文"));
			return false;
		}
		adPlace = ration.adplaces.get(0);
		return true;
	}

	/**
	 * ready is set before the listener check, so it stays true even with no listener. The
	 * manager's rollover is reset only after onAdReady has been sent.
	 */
	protected void onReady() {
		ready = true;
		if (interstitialCallback == null) {
			// 已消耗
			return;
		}
		interstitialCallback.onAdReady();
		notifyFinished();
	}

	public void onDismiss() {

	}
}
