/*
 * Connects a PaySuccessActivity's view fields to the views in its layout and sends clicks on the
 * back icon and confirm button to the activity's onClick. unbind undoes all of this. Each lookup
 * throws if the id is missing or the view is of the wrong class. The two clickable views are also
 * held in fields of their own, so unbind can still remove their listeners after the activity's
 * fields are nulled.
 */
package com.quadefen.multipro.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class PaySuccessActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only from construction until the first unbind; unbind treats null as a sign that it
   * has already run.
   */
  private PaySuccessActivity target;

  private View backIvView;

  private View confirmBtView;

  @UiThread
  public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
    // Searches from the window's decor view, so the content view must already be set, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // When the id is absent, this text goes into the exception message and names both the field
    // and the click method that need the view.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // DebouncingOnClickListener drops a click that comes right after one it has just handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", ConventionalTextView.class);
    target.enjoyValueDeductionTv = Utils.findRequiredViewAsType(source, R.id.enjoy_value_deduction_tv, "field 'enjoyValueDeductionTv'", ConventionalTextView.class);
    target.enjoyValueDeductionRl = Utils.findRequiredViewAsType(source, R.id.enjoy_value_deduction_rl, "field 'enjoyValueDeductionRl'", RelativeLayout.class);
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTv'", ConventionalTextView.class);
    target.couponRl = Utils.findRequiredViewAsType(source, R.id.coupon_rl, "field 'couponRl'", RelativeLayout.class);
    target.walletBalanceTv = Utils.findRequiredViewAsType(source, R.id.wallet_balance_tv, "field 'walletBalanceTv'", ConventionalTextView.class);
    target.walletBalanceRl = Utils.findRequiredViewAsType(source, R.id.wallet_balance_rl, "field 'walletBalanceRl'", RelativeLayout.class);
    target.paymentAmountTv = Utils.findRequiredViewAsType(source, R.id.payment_amount_tv, "field 'paymentAmountTv'", ConventionalTextView.class);
    target.paymentAmountRl = Utils.findRequiredViewAsType(source, R.id.payment_amount_rl, "field 'paymentAmountRl'", RelativeLayout.class);
    target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_time_tv, "field 'orderTimeTv'", ConventionalTextView.class);
    target.orderTimeRl = Utils.findRequiredViewAsType(source, R.id.order_time_rl, "field 'orderTimeRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", ConventionalTextView.class);
    confirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaySuccessActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call has already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleRel = null;
    target.orderNoTv = null;
    target.enjoyValueDeductionTv = null;
    target.enjoyValueDeductionRl = null;
    target.couponTv = null;
    target.couponRl = null;
    target.walletBalanceTv = null;
    target.walletBalanceRl = null;
    target.paymentAmountTv = null;
    target.paymentAmountRl = null;
    target.orderTimeTv = null;
    target.orderTimeRl = null;
    target.confirmBt = null;

    // Removing the listeners stops the views from holding the anonymous listener classes, which
    // capture the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
  }
}
