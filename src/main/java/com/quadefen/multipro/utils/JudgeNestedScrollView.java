package com.quadefen.multipro.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that leaves horizontal drags to its children (the tab pager), and stops taking
 * vertical drags while needScroll is false (the owner clears it once the content is scrolled to
 * the bottom, so the inner lists scroll on). Scroll changes are reported to the listener.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener listener;
    private boolean needScroll = true;
    private float downX;
    private float downY;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public void setJudgeNestedScrollChanged(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                super.onInterceptTouchEvent(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY) || !needScroll) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged2(l, t, oldl, oldt);
        }
    }
}
