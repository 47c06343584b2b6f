/*
 * A NestedScrollView whose touch interception can be turned off with setNeedScroll(false), which
 * leaves whole gestures to its children. Every onScrollChanged is passed on to one optional
 * listener after the base class has handled it.
 */
package com.quadefen.multipro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that reports its scroll and, when told it needs no scrolling, leaves touches
 * to its children (the home page's inner lists).
 */
public class JudgeNestedScrollView extends NestedScrollView {
    /**
     * Defaults to true, so the view scrolls like a plain NestedScrollView until told otherwise.
     */
    private boolean needScroll = true;
    private OnScrollChangedListener listener;

    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Setting this replaces any earlier listener, and null stops the callbacks.
     */
    public void setJudgeNestedScrollChanged(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When needScroll is false this never intercepts and super is not called, so the child
        // under the finger keeps the whole gesture.
        return needScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class is updated first, and then the listener receives the same four values
        // unchanged.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged2(l, t, oldl, oldt);
        }
    }
}
