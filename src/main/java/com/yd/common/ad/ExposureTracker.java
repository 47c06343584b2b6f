/*
 * Each tracked view gets a pre-draw check on its ViewTreeObserver, and the map keeps that check so
 * it can be removed later. The first draw in which the view is visible removes the check and then
 * calls the listener. clear and release remove every remaining check.
 */
package com.yd.common.ad;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.yd.common.callback.ExposureListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Watches ad views and tells their listener once, the first time a view is drawn on screen.
 */
public class ExposureTracker {
    private final Map<ViewGroup, ViewTreeObserver.OnPreDrawListener> tracked = new HashMap<>();

    public void track(final ViewGroup view, final ExposureListener listener) {
        if (view == null || listener == null) return;
        // Tracking a view again replaces its earlier check, so a view never has two live
        // listeners.
        untrack(view);
        ViewTreeObserver.OnPreDrawListener check = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // isShown requires the view and all its ancestors to be visible and attached.
                // getGlobalVisibleRect is true when any part of the view is on screen.
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    // The check is removed before the listener runs, so onExposure fires only once
                    // even if it causes further draws.
                    untrack(view);
                    listener.onExposure();
                }
                // Returning true lets the frame draw whether or not the view counted as shown.
                return true;
            }
        };
        tracked.put(view, check);
        view.getViewTreeObserver().addOnPreDrawListener(check);
    }

    private void untrack(ViewGroup view) {
        ViewTreeObserver.OnPreDrawListener old = tracked.remove(view);
        if (old != null) view.getViewTreeObserver().removeOnPreDrawListener(old);
    }

    public void clear() {
        // Iterates over a copy because untrack removes keys from the map, which would break
        // iteration over the map itself.
        for (ViewGroup view : new HashMap<>(tracked).keySet()) untrack(view);
    }

    public void release() {
        clear();
    }
}
