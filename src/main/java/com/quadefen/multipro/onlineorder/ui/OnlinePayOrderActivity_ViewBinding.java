/*
 * Connects OnlinePayOrderActivity's annotated fields and its onClick handler to views in the
 * activity layout, and undoes that in unbind. The constructor looks up each view by ID under a
 * root view and stores it in the target's package-visible field. For the back and confirm views it
 * also keeps a reference and attaches a listener that forwards to target.onClick. unbind clears
 * those fields and listeners so the views no longer hold the activity.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlinePayOrderActivity_ViewBinding implements Unbinder {
  private OnlinePayOrderActivity target;

  private View backIvView;

  private View confirmBtView;

  @UiThread
  public OnlinePayOrderActivity_ViewBinding(OnlinePayOrderActivity target) {
    // When no root is given, the window's decor view is searched, and it holds all content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlinePayOrderActivity_ViewBinding(final OnlinePayOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this ID, so the layout IDs and the @BindView IDs
    // must match.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap on confirm sends only one pay request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", MediumThickTextView.class);
    target.paymentAmountTv = Utils.findRequiredViewAsType(source, R.id.payment_amount_tv, "field 'paymentAmountTv'", MediumThickTextView.class);
    target.wxIv = Utils.findRequiredViewAsType(source, R.id.wx_iv, "field 'wxIv'", ImageView.class);
    target.wxRl = Utils.findRequiredViewAsType(source, R.id.wx_rl, "field 'wxRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", MediumThickTextView.class);
    confirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlinePayOrderActivity target = this.target;
    // A second unbind call is rejected rather than reaching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.paymentAmountTv = null;
    target.wxIv = null;
    target.wxRl = null;
    target.confirmBt = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
  }
}
