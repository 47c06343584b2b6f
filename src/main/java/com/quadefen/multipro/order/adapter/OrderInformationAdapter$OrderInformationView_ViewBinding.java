/*
 * Wires the four view fields of an order-information row holder to views found by id in the row
 * layout, and clears them again on unbind. The constructor must run before those fields are read,
 * and unbind reverses it exactly once.
 */
package com.quadefen.multipro.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class OrderInformationAdapter$OrderInformationView_ViewBinding implements Unbinder {
  private OrderInformationAdapter.OrderInformationView target;

  @UiThread public OrderInformationAdapter$OrderInformationView_ViewBinding(
      OrderInformationAdapter.OrderInformationView target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type to exist in source, so a layout missing
    // one of these ids fails here at bind time rather than later on first use.
    target.timeType = Utils.findRequiredViewAsType(source, R.id.time_type, "field 'timeType'", ConventionalTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", ConventionalTextView.class);
    target.copyIv = Utils.findRequiredViewAsType(source, R.id.copy_iv, "field 'copyIv'", ImageView.class);
    target.itemRl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
  }

  @Override @CallSuper public void unbind() {
    OrderInformationAdapter.OrderInformationView target = this.target;
    // Because this.target is set to null right after this check, a second unbind call fails here
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeType = null;
    target.time = null;
    target.copyIv = null;
    target.itemRl = null;
  }
}
