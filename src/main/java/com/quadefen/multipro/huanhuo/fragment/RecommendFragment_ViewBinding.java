/*
 * Binds RecommendFragment's recycler view and refresh layout by id from the given root view, and
 * fails at once if either is missing or of the wrong type. unbind nulls both fields and drops the
 * stored target, so calling it a second time throws IllegalStateException.
 */
package com.quadefen.multipro.huanhuo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;

public class RecommendFragment_ViewBinding implements Unbinder {
    private RecommendFragment fragment;

    @UiThread
    public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
        this.fragment = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFragment target = fragment;
        // The stored fragment marks the binding state: null means the bindings were already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
