/*
 * Base class for native ad adapters. At creation it copies place id, trace id, three integer
 * settings and two flags from an AdViewNativeManager. Unlike the other adapters it does not look
 * up its listener from the manager. A subtype has to supply it through setNativeCallback before
 * checkAdPlace, or the check fails.
 */
package com.yd.base.ad;

import android.app.Activity;
import android.content.Context;

import com.yd.base.listener.NativeAdListener;
import com.yd.base.manager.AdViewNativeManager;
import com.yd.base.manager.BaseAdManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import java.lang.ref.WeakReference;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

/**
 * 类NativeAdapter.java的实现描述：原生广告源
 **/
public abstract class NativeAdapter extends AdAdapter {
	protected int width;
	protected int height;

	protected int slotCount;//广告个数
	protected AdPlace adPlace;//广告主对象
	protected NativeAdListener nativeCallback;

	public boolean autoPlay;//是否自动播放视频
	public boolean muted;//是否静音

	@Override
	protected void initFromContext(Context context, BaseAdManager manager, Ration ration) {
		super.initFromContext(context, manager, ration);
		// The context must be an Activity and the manager an AdViewNativeManager, or the cast
		// throws inside the factory.
		this.activityRef = new WeakReference((Activity) context);
		this.ration = ration;
		this.placeId = ((AdViewNativeManager) adManagerRef.get()).placeId;
		this.appKey = ((AdViewNativeManager) adManagerRef.get()).traceId;
		this.width = ((AdViewNativeManager) adManagerRef.get()).adCount;
		this.height = ((AdViewNativeManager) adManagerRef.get()).adWidth;
		this.slotCount = ((AdViewNativeManager) adManagerRef.get()).adHeight;

		this.muted = ((AdViewNativeManager) adManagerRef.get()).disableExposure;
		this.autoPlay = ((AdViewNativeManager) adManagerRef.get()).preload;
	}

	/**
	 * checkAdPlace reads nativeCallback, so implementations have to store the listener in that
	 * field for the check to pass.
	 */
	public abstract void setNativeCallback(NativeAdListener nativeCallback);

	protected abstract void onError(AdError2 error);

	/**
	 * Every failure except a missing listener is reported to the listener, including a null ration
	 * or an empty place list. On success the first place is kept.
	 */
	protected boolean checkAdPlace() {
		// 判断回调监听是否初始化
		if (nativeCallback == null) {
			AdLog.warn("回调监听未初始化");
			return false;
		}
		// 上下文为空
		if (activityRef == null) {
			nativeCallback.onError(new AdError2("未能获取到上下文"));
			return false;
		}
		if (ration == null || ration.adplaces == null || ration.adplaces.size() == 0) {
			nativeCallback.onError(new AdError2("未能获取到广告主信息"));
			return false;
		}
		adPlace = ration.adplaces.get(0);
		return true;
	}

	protected  void release(){
		if(nativeCallback != null){

		}
	}
}
