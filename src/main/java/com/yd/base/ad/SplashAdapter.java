/*
 * Base class for screen splash adapters. It reads container, close view, countdown length and its
 * listener from a ScreenAdManager. When a subtype calls onShow with a listener present, the
 * adapter marks itself ready, notifies the listener and starts a Timer that ticks once a second.
 * Each tick is passed to a Handler on the main looper, which counts down, reports progress and
 * finally calls onTimeout. The Timer, task and Handler are fields that cancelCountdown clears
 * together; pause, onTimeout and each new countdown call it.
 */
package com.yd.base.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.yd.base.listener.SplashAdListener;
import com.yd.base.manager.BaseAdManager;
import com.yd.base.manager.ScreenAdManager;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.Ration;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import core.sdk.base.error.AdError2;
import adsdk.core.common.log.AdLog;

/**
 * 类SplashAdapter.java的实现描述：开屏广告
 **/
public abstract class SplashAdapter extends AdAdapter {

	//是否完成加载
	protected boolean finished;
	//倒计时秒数
	private int countdownSeconds = 5;//默认5秒
	protected ViewGroup container;
	//广告主
	protected AdPlace adPlace;
	//广告view
	protected View adView;
	//回调监听
	protected SplashAdListener splashCallback;
	//定时器
	private Timer countdownTimer;
	//定时器任务
	private TimerTask countdownTask;
	//定时器Handler
	private Handler countdownHandler;

	@Override
	protected void initFromContext(Context context, BaseAdManager manager, Ration ration) {
		super.initFromContext(context, manager, ration);
		this.activityRef = new WeakReference((Activity) context);
		this.ration = ration;
		this.placeId = ((ScreenAdManager) adManagerRef.get()).placeId;
		this.appKey = ((ScreenAdManager) adManagerRef.get()).traceId;
		this.ready = ((ScreenAdManager) adManagerRef.get()).adShown;
		this.container = ((ScreenAdManager) adManagerRef.get()).adContainer;
		this.adView = ((ScreenAdManager) adManagerRef.get()).closeView;
		// Replaces the default of 5. The count is not reset afterwards, so a second onShow carries
		// on from whatever count is left.
		this.countdownSeconds = ((ScreenAdManager) adManagerRef.get()).countdown;

		// Looked up after placeId is set, because the key is the place id with the _screen suffix.
		this.splashCallback = (SplashAdListener) manager.getAd(placeId, "_screen");
	}

	protected abstract void onError(AdError2 error);

	protected void reportClick(String traceId) {
		if (splashCallback == null) {
			// 已消耗
			return;
		}
		splashCallback.onAdClick(traceId);
	}

	/**
	 * Removing queued 111 messages stops a tick that was already posted from running after the
	 * cancel. Setting the Handler to null makes a TimerTask that is still running skip its send.
	 */
	protected void cancelCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownHandler != null) {
			countdownHandler.removeMessages(111);
			countdownHandler = null;
		}
	}

	/**
	 * Needs a ration with at least one place. A null container returns false with no notice. A
	 * container that is not VISIBLE goes through the subtype's onError with code 7424 before
	 * returning false.
	 */
	protected boolean checkAdPlace() {
		// 判断回调监听是否初始化
		if (splashCallback == null) {
			AdLog.error("回调监听未初始化");
			return false;
		}
		// 上下文为空
		if (activityRef == null) {
			splashCallback.onError(new AdError2("未能获取到上下文"));
			return false;
		}
		adPlace = ration.adplaces.get(0);
		// 判断广告容器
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
	 * Without a listener only ready is set, so neither notifyFinished nor the countdown runs.
	 */
	protected void onShow() {
		ready = true;
		if (splashCallback == null) {
			// 已消耗
			return;
		}
		splashCallback.onAdOpened();
		notifyFinished();
		startCountdown();
	}

	/**
	 * 开始倒计时
	 */
	private void startCountdown() {
		// Cancelling first keeps repeated onShow calls from running two timers at once.
		cancelCountdown();
		initHandler();
		countdownTimer = new Timer();
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 111;
				// Created in startCountdown. It is bound to the main looper, so
				// handleMessage and the listener calls run on the main thread.
				Handler handler = countdownHandler;
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		};
		// The first tick runs at once, then one follows every second.
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/**
	 * 初始化handler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		countdownHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Trace with countdownSeconds at 5: the ticks report 5, 4, 3, 2 and 1 and bring
				// the count down to 0. The sixth tick reports nothing, brings it to -1 and calls
				// onTimeout, about five seconds after onShow. A starting count of 0 skips progress
				// and times out on the first tick.
				if (msg.what == 111) {
					if (countdownSeconds > 0) {
						if (splashCallback == null) {
							// 已消耗
							return;
						}
						splashCallback.onAdProgress(countdownSeconds);
					}
					countdownSeconds--;
					if (countdownSeconds < 0) {
						onTimeout();
					}
				}
			}
		};
	}

	/**
	 * 停止倒计时
	 */
	public void onTimeout() {
		// Stops the countdown first so no more ticks arrive. onAdSkip is sent only while finished
		// is false, and this class never sets finished.
		cancelCountdown();
		if (splashCallback == null) {
			// 已消耗
			return;
		}
		if (!finished) {
			splashCallback.onAdSkip();
		}
	}

	/**
	 * Pausing stops the countdown, and resume in the base class does not start it again.
	 */
	@Override
	public void pause() {
		super.pause();
		cancelCountdown();
	}

}
