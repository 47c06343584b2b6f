/*
 * Binds WorkFragment's recycler view by id from the given root view and throws when it is missing
 * or not a RecyclerView. unbind nulls that field and the stored target.
 */
package com.quadefen.multipro.huanhuo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;

public class WorkFragment_ViewBinding implements Unbinder {
    private WorkFragment fragment;

    @UiThread
    public WorkFragment_ViewBinding(WorkFragment target, View source) {
        this.fragment = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkFragment target = fragment;
        // A null target means the bindings are already cleared, so a second unbind call throws
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        fragment = null;

        target.recyclerView = null;
    }
}
