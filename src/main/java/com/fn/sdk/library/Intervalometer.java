/*
 * Counts down a fixed duration with a java.util.Timer. It calls onStart once, then onTick with the
 * time left on each run, then onFinish once the count is used up. start schedules a CountdownTask
 * that first runs after initialDelay and then every period. Each run subtracts 1000 from remaining
 * whatever the period, and the run that finds remaining at or below zero cancels the timer before
 * calling onFinish.
 */
package com.fn.sdk.library;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器处理类
 *
 */
public class Intervalometer {
    // 首次执行延迟
    public long initialDelay = 0;
    // 重复执行间隔
    public long period = 1000;
    // 倒计时总时间
    public long duration = 3000;

    public Timer timer;
    public TimerListener listener;

    public class CountdownTask extends TimerTask {
        public long remaining = 0;
        public TimerListener listener;

        public CountdownTask(long duration, TimerListener timerListener) {
            remaining = duration;
            listener = timerListener;
        }

        @Override
        public void run() {
            // 执行定时器操作
            if (remaining > 0) {
                if (listener != null) {
                    listener.onTick(remaining);
                }
            } else {
                // 停止定时器
                stop();

                if (listener != null) {
                    listener.onFinish();
                }
            }

            // The step is always 1000, whatever period is. With the defaults, a duration of 3000
            // gives ticks of 3000, 2000 and 1000, and the fourth run finishes.
            remaining = remaining - 1000;
        }
    }

    public Intervalometer() {
        new TimerTask() {
            @Override
            public void run() {

            }
        };
    }

    public Intervalometer(long duration, TimerListener uiTimerListener) {
        new TimerTask() {
            @Override
            public void run() {

            }
        };
        this.duration = duration;
        this.initialDelay = 0;
        this.period = 1000;
        this.listener = uiTimerListener;
    }

    public Intervalometer(long initialDelay, long period, long duration, TimerListener uiTimerListener) {
        new TimerTask() {
            @Override
            public void run() {

            }
        };
        this.duration = duration;
        this.initialDelay = initialDelay;
        this.period = period;
        this.listener = uiTimerListener;
    }

    public void stop() {
        if (timer != null) {
            ChannelLogger.debug("Intervalometer", "timer cancel");

            timer.cancel();
            timer = null;
        }
    }

    public Intervalometer start() {
        if (listener != null) {
            listener.onStart();
        }

        // An existing timer is reused, so calling start twice schedules a second countdown on the
        // same timer.
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new CountdownTask(duration, listener), initialDelay, period);

        return this;
    }
}
