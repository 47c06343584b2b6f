/*
 * A countdown display that shows the remaining seconds as days, hours, minutes and seconds in
 * views inflated from a layout and styled from XML attributes. setCountDown stores end minus now
 * as remainingTime. Each TickHandler message decrements it by one and calls updateCountDown, which
 * renders the parts and schedules the next message a second later. Ticks run only while attached:
 * attaching starts them, detaching removes pending ones. Once remainingTime drops below zero, no
 * further tick is scheduled and the TimeOutListener is called.
 */
package com.quadefen.multipro.widget.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.quadefen.multipro.R;

import java.lang.ref.WeakReference;

public class CommonTearDownView extends LinearLayout {
    /**
     * The only message code the handler uses; removing it cancels every pending tick.
     */
    private static final int TICK_MESSAGE = 0;
    private ConventionalTextView hourTime, minTime, secondTime, hourColon, minColon, secondColon;
    private ConventionalTextView dayTime, dayColon;
    public long endTime = 0;//结束时间
    public long currentTime = 0;//当前时间
    /**
     * Gates scheduling and rendering, so a detached view neither ticks nor updates its text.
     */
    private boolean attached = false;

    /**
     * Holds only a weak reference, so pending messages do not keep the view alive.
     */
    private TickHandler handler = new TickHandler(CommonTearDownView.this);

    private int textColor;

    private float textSize;

    private String unitStyle;

    private int backgroundRes;

    /**
     * Seconds left; it has no lower bound and going below zero triggers the timeout.
     */
    public long remainingTime = 0;//总秒

    //为"0"时，小时为0则隐藏小时
    private String timeFormat;


    public CommonTearDownView(Context context) {
        this(context, null);
    }

    public CommonTearDownView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTearDownView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);
    }

    private void setTimeTextSize(float size) {
        // Pixels are used because getDimension already converts the attribute to pixels.
        dayTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        hourTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        minTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        secondTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        dayColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        hourColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        minColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        secondColon.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void setTimeBackground(int backgroundRes) {
        // 0 means no background attribute was set, so the layout's own backgrounds stay.
        if (backgroundRes != 0) {
            dayTime.setBackgroundResource(backgroundRes);
            hourTime.setBackgroundResource(backgroundRes);
            minTime.setBackgroundResource(backgroundRes);
            secondTime.setBackgroundResource(backgroundRes);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater in = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout must contain all eight ids below as ConventionalTextView views.
        in.inflate(R.layout.common_tear_down_view, this);
        dayTime = (ConventionalTextView) findViewById(R.id.day_time);
        hourTime = (ConventionalTextView) findViewById(R.id.hour_time);
        minTime = (ConventionalTextView) findViewById(R.id.min_time);
        secondTime = (ConventionalTextView) findViewById(R.id.second_time);
        dayColon = (ConventionalTextView) findViewById(R.id.day_colon);
        hourColon = (ConventionalTextView) findViewById(R.id.hour_colon);
        minColon = (ConventionalTextView) findViewById(R.id.min_colon);
        secondColon = (ConventionalTextView) findViewById(R.id.second_colon);

        TypedArray t = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonTearDownView,
                defStyle, 0);

        // The numeric indices are positions in the CommonTearDownView styleable array, so they
        // must follow its attribute order.
        textColor = t.getColor(3, 0);

        // Defaults to 12 px when the attribute is absent.
        textSize = t.getDimension(4, 12);

        unitStyle = t.getString(0);

        backgroundRes = t.getResourceId(2, 0);

        timeFormat = t.getString(1);
        // Recycled only after every attribute has been read.
        t.recycle();

        setTimeTextColor(textColor);
        setTimeTextSize(textSize);
        applyTimeUnit(unitStyle);
        setTimeBackground(backgroundRes);
        if (TextUtils.isEmpty(timeFormat)) {
            timeFormat = "0";
        }
    }

    private void applyTimeUnit(String unitStyle) {
        // Style "1" uses colon separators and hides the trailing one; any other value, null
        // included, uses day, hour, minute and second unit labels.
        if (TextUtils.equals("1", unitStyle)) {
            dayColon.setText(":");
            hourColon.setText(":");
            minColon.setText(":");
            secondColon.setText("");
            secondColon.setVisibility(GONE);
        } else {
            dayColon.setText("天");
            hourColon.setText("时");
            minColon.setText("分");
            secondColon.setText("秒");
            secondColon.setVisibility(VISIBLE);
        }
    }

    private void setTimeTextColor(int textColor) {
        // A value of 0 means unset; this also ignores a fully transparent black color.
        if (textColor != 0) {
            dayTime.setTextColor(textColor);
            hourTime.setTextColor(textColor);
            minTime.setTextColor(textColor);
            secondTime.setTextColor(textColor);

            dayColon.setTextColor(textColor);
            hourColon.setTextColor(textColor);
            minColon.setTextColor(textColor);
            secondColon.setTextColor(textColor);
        }
    }

    private void decrementTime() {
        remainingTime = remainingTime - 1;
    }

    /**
     * 停止倒数
     */
    public void stopCountDown() {
        if (handler != null && handler.hasMessages(TICK_MESSAGE)) {
            handler.removeMessages(TICK_MESSAGE);
        }
    }

    /**
     * 设置倒数 end单位秒
     */
    public void setCountDown(long end, long now/*sec*/) {
        this.endTime = end;
        this.currentTime = now;
        // Example: end 1000 and now 940 give 60 seconds.
        remainingTime = end - now;
        if (attached) {
            handler.removeMessages(TICK_MESSAGE);
            // The delay of 0 still goes through the handler, which decrements first, so the first
            // display here shows 59 for the example above.
            handler.sendEmptyMessageDelayed(TICK_MESSAGE, 0);
        }
    }

    /**
     * 刷新倒数时间
     */
    public void updateCountDown() {
        if (attached) {
            if (remainingTime > -1L) {
                // Example: 90061 gives day 1, hour 25 - 24 = 1, minute 1501 - 1440 - 60 = 1 and
                // second 90061 - 86400 - 3600 - 60 = 1.
                long day = remainingTime / 86400;
                long hour = remainingTime / 3600 - 24 * day;
                long min = remainingTime / 60 - 24 * 60 * day - 60 * hour;
                long sec = remainingTime - 24 * 60 * 60 * day - 60 * 60 * hour - 60 * min;
                if (day == 0L) {
                    dayTime.setVisibility(GONE);
                    dayColon.setVisibility(GONE);
                } else {
                    dayTime.setVisibility(VISIBLE);
                    dayColon.setVisibility(VISIBLE);
                    // Pads to two digits; three-digit day counts are shown as they are.
                    dayTime.setText((String.valueOf(day).length() == 1)
                            ? ("0" + day) : String.valueOf(day));
                }
                // Hours are hidden only with format "0" and zero hours; any other format always
                // shows them.
                if (TextUtils.equals("0", timeFormat) && hour == 0L) {
                    hourTime.setVisibility(GONE);
                    hourColon.setVisibility(GONE);
                } else {
                    hourTime.setVisibility(VISIBLE);
                    hourColon.setVisibility(VISIBLE);
                    hourTime.setText((String.valueOf(hour).length() == 1)
                            ? ("0" + hour) : String.valueOf(hour));
                }
                minTime.setText((String.valueOf(min).length() == 1) ? ("0" + min) : String.valueOf(min));
                secondTime.setText((String.valueOf(sec).length() == 1) ? ("0" + sec) : String.valueOf(sec));
                // The handler clears pending ticks before each one, so only one chain of ticks
                // runs at a time.
                handler.sendEmptyMessageDelayed(TICK_MESSAGE, 1000);
            } else {
                if (timeOutListener != null) {
                    // No tick is scheduled on this path, so counting stops after the notice.
                    timeOutListener.timeOut();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        handler.removeMessages(TICK_MESSAGE);
        // The message runs later on the handler's looper, so attached is already true when
        // updateCountDown checks it.
        handler.sendEmptyMessageDelayed(TICK_MESSAGE, 1000);
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // remainingTime is kept, so attaching again resumes the countdown from where it stopped.
        handler.removeMessages(TICK_MESSAGE);
        attached = false;
        super.onDetachedFromWindow();
    }


    /**
     * Static class，These classes do not hold an implicit reference to the outer class
     */
    public static class TickHandler extends Handler {
        private WeakReference<CommonTearDownView> viewRef;

        public TickHandler(CommonTearDownView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonTearDownView view = viewRef.get();
            if (view != null) {
                // Drops duplicates queued by setCountDown or attach, so a second is subtracted
                // only once per delivered tick.
                removeMessages(TICK_MESSAGE);
                view.decrementTime();
                view.updateCountDown();
            }
        }

    }

    /**
     * Called when remainingTime falls below zero.
     */
    private TimeOutListener timeOutListener;

    public interface TimeOutListener {
        void timeOut();
    }

    public void setTimeOutListener(TimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

}
