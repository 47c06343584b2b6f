/*
 * Counts down a remaining time split into days, hours, minutes and seconds. setLeaveTime (seconds)
 * or setTime (target timestamp in ms) fills the fields through calctime and shows them. beginRun
 * then posts message 1 after a second; refreshTime handles it by taking off one second, showing
 * the result and posting again, until all four fields are zero and EndCallback fires. stopRun,
 * which also runs on detach, cancels pending messages and marks the view destroyed until beginRun
 * is called again. The time goes to the TimeCallback if one is set; otherwise it becomes the
 * view's own text, with a rounded dark background behind each number.
 */
package com.quadefen.multipro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.quadefen.multipro.R;

/**
 * 倒计时控件
 * 每秒刷新	根据时间戳计算时间
 * 
 */
public class CountDownTimerView extends AppCompatTextView {

	/**
	 * True between beginRun and stopRun; refreshTime stops ticking when it is false.
	 */
	private boolean run = false;
	private int  mday, mhour, mmin, msecond;
	private int[] t_times;
	private EndCallback endCallback;
	
	public CountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private TimeCallback callback;
	/**
	 * When true, calctime moves whole days out of the hour count and ComputeTime borrows a day
	 * when hours run out; when false, hours are not split into days.
	 */
	private boolean dayShow;
	/**
	 * Set by stopRun and cleared by beginRun; while it is true, refreshTime ignores ticks that
	 * arrive.
	 */
	public boolean isDestory;

	public interface TimeCallback {

		/**
		 * update ui
		 */
		void onTick(int day, int hour, int minute, int second);
	}
	
	public interface EndCallback{
		void onEnd();
	}
	

	/**
	 * Takes off one second with borrowing, so 1:00:00 becomes 0:59:59; when hours drop below zero,
	 * a day is borrowed and hours reset to 23 only if dayShow is true.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					if (dayShow) {
						mday--;
						mhour = 23;
					}
				}
			}
		}
	}

	private void calctime(int old) {
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		int newone = old;
		// A negative remaining time is treated as zero.
		if (newone <= 0) {
			newone = 0;
		}
		int temp = newone % 3600;
		if (newone >= 3600) {
			hour = newone / 3600;
			// Example with dayShow: 90061 s gives hour 25, so day 1 and hour 1; the remainder
			// 90061 % 3600 = 61 then gives minute 1 and second 1. Exactly 24 hours stays 24 hours,
			// because the test is hour > 24.
			if (dayShow && hour > 24) {
				day = hour / 24;
				hour = hour % 24;
			}
			if (temp != 0) {
				if (temp >= 60) {
					minute = temp / 60;
					temp %= 60;
					if (temp != 0) {
						second = temp;
					}
				} else {
					second = temp;
				}
			}
			
		} else {
			// Under one hour only minutes and seconds are set, so 125 s gives 2 min 5 s.
			minute = newone / 60;
			temp = newone % 60;
			if (temp != 0) {
				second = temp;
			}
		}
		mday = day;
		mhour = hour;
		mmin = minute;
		msecond = second;
		showTime();
	}

	public void beginRun() {
		this.run = true;
		isDestory = false;
		// Removing any queued tick first stops a repeated beginRun from starting two chains of
		// ticks.
		mUiHandler.removeMessages(1);
		mUiHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@SuppressLint("HandlerLeak")
	private Handler mUiHandler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				refreshTime();
				break;
			default:
				break;
			}
		}
	};

	public boolean isRun() {
		return this.run;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRun();
	}

	public void refreshTime() {

		if (isDestory)
			return;
		if (!this.run) {
			mUiHandler.removeCallbacksAndMessages(null);
			return;
		}
		// The zero check comes before the decrement, so all zeros are shown first and the end
		// callback fires on the next tick, one second later.
		if (mmin == 0 && msecond == 0 && mday == 0 && mhour == 0) {
			showTime();
			mUiHandler.removeCallbacksAndMessages(null);
			if (endCallback!=null)
				endCallback.onEnd();
		} else {
			ComputeTime();
			showTime();
			mUiHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	public void setCallback(TimeCallback callback) {
		this.callback = callback;
	}
	
	public void setEndCallback(EndCallback callback){
		this.endCallback = callback;
	}

	/**
	 * 设置剩余多少秒结束
	 */
	public void setLeaveTime(int l) {
		calctime(l);
	}
	/**
	 * 
	 * 根据时间戳设置时间
	 * 
	 * @param l
	 *            时间戳
	 */
	public void setTime(long l) {
		// Turns an absolute target in milliseconds into seconds left from now; the int cast limits
		// the result to about 68 years.
		l -= System.currentTimeMillis();
		calctime((int) (l / 1000));
	}
	

	public void showTime() {
		String day = "";
		// Each field is padded to at least two digits, and larger values keep all their digits,
		// which is why the span positions below depend on width.
		if (mday < 10) {
			day = "0" + mday;
		} else {
			day = "" + mday;
		}
		String hour = "";
		if (mhour < 10) {
			hour = "0" + mhour;
		} else {
			hour = "" + mhour;
		}
		String min = "";
		if (mmin < 10) {
			min = "0" + mmin;
		} else {
			min = "" + mmin;
		}
		String second = "";
		if (msecond < 10) {
			second = "0" + msecond;
		} else {
			second = "" + msecond;
		}
		if (callback != null) {
			callback.onTick(mday, mhour, mmin, msecond);
		} else {
			SpannableStringBuilder defa;
			if (dayShow) {
				// With two-digit days the text is " dd 天 hh 时 mm 分 ss 秒 ", so the numbers sit at
				// 1-3, 6-8, 11-13 and 16-18; a three-digit day moves every range after the first
				// by one.
				defa = new SpannableStringBuilder(" " + day + " 天 " + hour + " 时 " + min + " 分 " + second+" 秒 ");
				if (mday > 99) {
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 1, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 7, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 12, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 17, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}else if (mday<100){
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 1, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 6, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 16, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			} else {
				// " hh : mm : ss " puts the numbers at 1-3, 6-8 and 11-13; three-digit hours move
				// the later ranges by one and four-digit hours by two.
				defa = new SpannableStringBuilder(" " + hour + " : " + min + " : " + second+" ");
				if (mhour>999){
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 1, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 8, 10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 13, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}else if (mhour>99){
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 1, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 7, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 12, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}else{
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 1, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 6, 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					defa.setSpan(new RoundedBgSpan(getResources().getColor(R.color.black_333333)), 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
			this.setText(defa);
		}
	}

	public void stopRun() {
		this.run = false;
		isDestory = true;
		mUiHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Draws its characters in white on a rounded rectangle of the given colour.
	 */
	public class RoundedBgSpan extends ReplacementSpan {
		private final int color;

		public RoundedBgSpan(int color) {
			this.color = color;
		}

		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			// Adds 5 px to the text width to leave room for the background, which draw extends 3
			// px past each side.
			return Math.round(measureTextRange(paint, text, start, end)) + 5;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text,
				int start, int end, float x, int top, int y,
				int bottom, Paint paint) {
			RectF rect = new RectF(
					x - 3,
					top,
					measureTextRange(paint, text, start, end) + x + 3,
					bottom);
			// The shared paint is set to the background colour and then to white for the text.
			paint.setColor(color);
			canvas.drawRoundRect(rect, 8, 8, paint);
			paint.setColor(Color.WHITE);
			canvas.drawText(text, start, end, x, y, paint);
		}
		
		private float measureTextRange(Paint paint,
											CharSequence text, int start, int end) {
			return paint.measureText(text, start, end);
		}
	}
}
