/*
 * Binds OrderAllFragment's record list, empty-state layout and refresh layout from a given root
 * view, and clears them again on unbind. The constructor looks up each view by id and expected
 * type, failing if one is absent or of another type. unbind nulls the same three fields and may be
 * called only once per binding.
 */
package com.quadefen.multipro.order.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderAllFragment_ViewBinding implements Unbinder {
  private OrderAllFragment target;

  @UiThread
  public OrderAllFragment_ViewBinding(OrderAllFragment target, View source) {
    this.target = target;

    target.recordRv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'recordRv'", RecyclerView.class);
    target.noRecordLl = Utils.findRequiredViewAsType(source, R.id.no_record_ll, "field 'noRecordLl'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * The first call sets target to null, so a second call throws instead of quietly nulling the
   * fragment's fields again.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordRv = null;
    target.noRecordLl = null;
    target.refreshLayout = null;
  }
}
