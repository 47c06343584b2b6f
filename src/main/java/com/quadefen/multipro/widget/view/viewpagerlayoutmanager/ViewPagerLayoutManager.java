/*
 * Vertical full-page feed layout. Once attached, a PagerSnapHelper snaps scrolling to one page,
 * and a child attach listener reports init and page release. onScrollStateChanged reports the page
 * settled on. scrollVerticallyBy records the last scroll direction so a release can tell which way
 * the page left.
 */
package com.quadefen.multipro.widget.view.viewpagerlayoutmanager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that snaps one full-height page at a time and reports page changes.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PageLayoutListener listener;
    private RecyclerView recyclerView;
    /**
     * The last scroll delta; positive means scrolling toward later items.
     */
    private int drift;

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(PageLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null && listener != null) {
                int position = getPosition(snapView);
                // Reported only when a single page is attached, once its neighbours have left;
                // with 10 items, position 9 is reported as the bottom.
                if (getChildCount() == 1) {
                    listener.onPageSelected(position, position == getItemCount() - 1);
                }
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private final RecyclerView.OnChildAttachStateChangeListener childListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // Fires whenever an attach leaves exactly one child, as when the first page is laid
            // out.
            if (listener != null && getChildCount() == 1) {
                listener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (listener != null && recyclerView != null) {
                // A drift of 0 or more counts as next: the page detached while scrolling toward
                // later items, so it left upwards.
                listener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };
}
