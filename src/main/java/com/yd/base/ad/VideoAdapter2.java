/*
 * Base class for template video adapters. It reads place id, trace id, width, height and a
 * duration value from a TemplateAdView manager. The listener comes in through setVideoCallback.
 * pause clears it, and from then on notifyError and showWithViews send nothing and checkAdPlace
 * returns false.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.yd.base.listener.NativeViewListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.TemplateAdView;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import java.lang.ref.WeakReference;
import java.util.List;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

/**
 * 类VideoAdapter2.java的实现描述：模版广告
 **/
public abstract class VideoAdapter2 extends AdAdapter {
	protected int width;
	protected int height;

	protected AdPlace adPlace;
	protected NativeViewListener videoCallback;

	protected int maxDuration;//视频最大时长

	@Override
	protected void initFromContext(Context context, BaseAdManager manager, Ration ration) {
		super.initFromContext(context, manager, ration);

		// The casts throw for a context that is not an Activity or a manager of another type; the
		// factory catches them.
		this.activityRef = new WeakReference((Activity) context);
		this.ration = ration;
		this.placeId = ((TemplateAdView) adManagerRef.get()).placeId;
		this.appKey = ((TemplateAdView) adManagerRef.get()).traceId;
		this.maxDuration = ((TemplateAdView) adManagerRef.get()).adCount;
		this.width = ((TemplateAdView) adManagerRef.get()).adWidth;
		this.height = ((TemplateAdView) adManagerRef.get()).adHeight;
	}

	public abstract void setVideoCallback(NativeViewListener nativeCallback);

	@Override
	public void pause() {
		super.pause();
		// Clearing the listener here makes every later callback call do nothing until a new one is
		// supplied.
		videoCallback = null;
	}

	/**
	 * Passes the code and message through unchanged. Nothing is sent once the listener is gone.
	 */
	protected void notifyError(int code, String msg) {
		if (videoCallback == null) {
			// 已消耗
			return;
		}
		videoCallback.onAdFailed(code, msg);
	}

	/**
	 * ready is set even with no listener, but notifyFinished runs only after the views have been
	 * delivered.
	 */
	protected void showWithViews(List<View> views) {
		ready = true;
		if (videoCallback == null) {
			return;
		}
		videoCallback.onViewsReady(views);
		notifyFinished();
	}

	protected abstract void onError(AdError2 error);

	/**
	 * Needs a ration with at least one place and keeps the first one. maxDuration is read again
	 * from the manager, so changes made there since creation are picked up.
	 */
	protected boolean checkAdPlace() {
		// 判断回调监听是否初始化
		if (videoCallback == null) {
			AdLog.warn("回调监听未初始化");
			return false;
		}
		// 上下文为空
		if (activityRef == null) {
			videoCallback.onError(new AdError2("未能获取到上下文"));
			return false;
		}
		adPlace = ration.adplaces.get(0);
		maxDuration = ((TemplateAdView) adManagerRef.get()).adCount;
		return true;
	}
}
