/*
 * Base class for spread splash adapters. At creation it takes place id, trace id, shown state (as
 * finished), skip seconds and a close listener from a SplashAdView manager. The container, the
 * skip text view and the skip click handler are fetched later, in checkAdPlace, so they reflect
 * the manager at load time. Subtypes call showSpread when the ad is displayed and notifyClosed
 * when it closes.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yd.base.listener.CloseAdListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.SplashAdView;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import java.lang.ref.WeakReference;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

/**
 * 类SpreadAdapter.java的实现描述：开屏广告
 **/
public abstract class SpreadAdapter extends AdAdapter {

	protected boolean finished;//广告是否展示
	protected ViewGroup container;//广告容器
	protected TextView textView;//跳过按钮
	protected int skipSeconds;//跳过按钮中的秒数
	protected AdPlace adPlace;//广告位对象

	protected CloseAdListener spreadCallback;//回调
	protected View.OnClickListener clickListener;//跳过按钮点击事件

	@Override
	protected void initFromContext(Context context, BaseAdManager manager, Ration ration) {
		super.initFromContext(context, manager, ration);
		this.activityRef = new WeakReference((Activity) context);
		this.ration = ration;
		this.placeId = ((SplashAdView) adManagerRef.get()).placeId;
		this.appKey = ((SplashAdView) adManagerRef.get()).traceId;
		// finished starts from the manager's adShown, and showSpread sets it to true.
		this.finished = ((SplashAdView) adManagerRef.get()).adShown;
		// Looked up after placeId is set, using the _spread suffix.
		this.spreadCallback = (CloseAdListener) manager.getAd(placeId, "_spread");
		this.skipSeconds = ((SplashAdView) adManagerRef.get()).countdown;
	}

	protected abstract void onError(AdError2 error);

	protected void reportClick(String traceId) {
		if (spreadCallback == null) {
			// 已消耗
			return;
		}
		spreadCallback.onAdClick(traceId);
	}

	/**
	 * Needs a ration with at least one place. A null container returns false with no notice. A
	 * container that is not VISIBLE goes through onError with code 7424.
	 */
	protected boolean checkAdPlace() {
		// 判断回调监听是否初始化
		if (spreadCallback == null) {
			AdLog.error("回调监听未初始化");
			return false;
		}
		// 上下文为空
		if (activityRef == null) {
			spreadCallback.onError(new AdError2("未能获取到上下文"));
			return false;
		}
		adPlace = ration.adplaces.get(0);
		// 判断广告容器
		container = ((SplashAdView) adManagerRef.get()).adContainer;
		textView = ((SplashAdView) adManagerRef.get()).skipView;
		clickListener = ((SplashAdView) adManagerRef.get()).skipClickListener;
		if (container == null) {
			return false;
		}
		// 判断广告容器可见性
		if (container.getVisibility() != View.VISIBLE) {
			onError(new AdError2(7424, "开屏容器不可见"));
			return false;
		}
		return true;
	}

	/**
	 * 关闭广告展示
	 */
	protected void notifyClosed() {
		// Sent only when a listener exists, and no state changes here.
		if (spreadCallback != null) {
			spreadCallback.onAdClose();
		}
	}

	/**
	 * 展示开屏
	 */
	protected void showSpread() {
		// finished is set before the listener check, so it is true even with no listener. The skip
		// handler is attached only when both the view and the handler came from the manager in
		// checkAdPlace. notifyFinished comes after the listener call.
		finished = true;
		if (spreadCallback == null) {
			// 已消耗
			return;
		}
		spreadCallback.onAdDismiss();
		//跳过按钮事件
		if (textView != null && clickListener != null) {
			textView.setOnClickListener(clickListener);
		}
		notifyFinished();
	}
}
