/*
 * Connects OnlineOrderFragment's three view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OnlineOrderFragment_ViewBinding implements Unbinder {
    private OnlineOrderFragment fragment;

    /**
     * Each lookup throws if the id is absent or the view has another type; the quoted text names
     * the field in that error.
     */
    @UiThread
    public OnlineOrderFragment_ViewBinding(OnlineOrderFragment fragment, View source) {
        this.fragment = fragment;

        fragment.recordRv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'recordRv'", RecyclerView.class);
        fragment.noRecordLl = Utils.findRequiredViewAsType(source, R.id.no_record_ll, "field 'noRecordLl'", LinearLayout.class);
        fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OnlineOrderFragment fragment = this.fragment;
        // The saved fragment reference is the only record that binding is active, so a second
        // unbind fails here.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        fragment.recordRv = null;
        fragment.noRecordLl = null;
        fragment.refreshLayout = null;
    }
}
