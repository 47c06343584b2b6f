/*
 * Connects PayOrderActivity's annotated fields and its onClick handler to views in the inflated
 * layout. Each field is found by id and type, failing on a missing or mistyped view. The four
 * clickable views also get a debouncing listener that forwards to target.onClick, and they are
 * kept in fields so unbind can detach those listeners. unbind reverses both steps and may run only
 * once.
 */
package com.quadefen.multipro.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.CommonTearDownView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class PayOrderActivity_ViewBinding implements Unbinder {
  private PayOrderActivity target;

  private View backView;
  private View wxRlView;
  private View aliRlView;
  private View confirmBtView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs, as onCreate does before binding.
   */
  @UiThread
  public PayOrderActivity_ViewBinding(PayOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the same view instance is cast,
    // stored and wired.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession before
    // forwarding to onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", MediumThickTextView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CommonTearDownView.class);
    target.paymentAmountTv = Utils.findRequiredViewAsType(source, R.id.payment_amount_tv, "field 'paymentAmountTv'", MediumThickTextView.class);
    // Same pattern as back_iv: find, cast, keep the view for unbind, then attach a forwarding
    // listener.
    view = Utils.findRequiredView(source, R.id.wx_rl, "field 'wxRl' and method 'onClick'");
    target.wxRl = Utils.castView(view, R.id.wx_rl, "field 'wxRl'", RelativeLayout.class);
    wxRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.ali_rl, "field 'aliRl' and method 'onClick'");
    target.aliRl = Utils.castView(view, R.id.ali_rl, "field 'aliRl'", RelativeLayout.class);
    aliRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", MediumThickTextView.class);
    confirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClick(source);
      }
    });
    // Plain fields without click handling need only a typed lookup.
    target.wxIv = Utils.findRequiredViewAsType(source, R.id.wx_iv, "field 'wxIv'", ImageView.class);
    target.aliIv = Utils.findRequiredViewAsType(source, R.id.ali_iv, "field 'aliIv'", ImageView.class);
    target.countDownLl = Utils.findRequiredViewAsType(source, R.id.count_down_ll, "field 'countDownLl'", LinearLayout.class);
  }

  /**
   * Nulls every bound field, then removes the four listeners so the views no longer refer to the
   * activity through them. A second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    PayOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.countDown = null;
    target.paymentAmountTv = null;
    target.wxRl = null;
    target.aliRl = null;
    target.confirmBt = null;
    target.wxIv = null;
    target.aliIv = null;
    target.countDownLl = null;

    backView.setOnClickListener(null);
    backView = null;
    wxRlView.setOnClickListener(null);
    wxRlView = null;
    aliRlView.setOnClickListener(null);
    aliRlView = null;
    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
  }
}
