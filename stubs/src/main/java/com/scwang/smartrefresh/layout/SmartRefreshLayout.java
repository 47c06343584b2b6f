// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served here):
// a frame around the content view; pulling down at the top starts a refresh, pulling up at the
// bottom loads more (until finishLoadMoreWithNoMoreData); each calls the listener once until the
// matching finish call ends it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Pulls are recognised only when the finger lifts: the content does not follow the finger and no
 * header or footer is drawn. The library's layout drags the content and shows a refresh header and
 * a load-more footer.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private SimpleMultiPurposeListener listener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private final int touchSlop;
    private final Runnable endRefresh = this::finishRefresh;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(ev.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP) {
            int direction = pullDirection(ev.getY() - downY);
            if (direction > 0) {
                startRefresh();
            } else if (direction < 0) {
                startLoadMore();
            }
        }
        return true;
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom, 0 otherwise. */
    private int pullDirection(float dy) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    private void startRefresh() {
        if (refreshing || loading) {
            return;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (refreshing || loading || noMoreData) {
            return;
        }
        loading = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        removeCallbacks(endRefresh);
        refreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        removeCallbacks(endRefresh);
        postDelayed(endRefresh, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }
}
