/*
 * Binds OnlineGoodsDialogActivity's views to its fields and routes its cancel and confirm buttons
 * to its onClick method. unbind reverses this. The constructor looks up each view by id under a
 * source view and assigns it to a target field. For the two buttons it also keeps its own
 * reference, so unbind can detach their listeners after the target's fields are cleared. Bind
 * once, then unbind at most once.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlineGoodsDialogActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private OnlineGoodsDialogActivity target;

  /**
   * Held apart from target.cancelBt so the listener can still be removed once the target's fields
   * are nulled.
   */
  private View cancelBtView;

  private View confirmBtView;

  @UiThread
  public OnlineGoodsDialogActivity_ViewBinding(OnlineGoodsDialogActivity target) {
    // Searches the window's decor view, so the activity's content must already be set or every
    // required lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineGoodsDialogActivity_ViewBinding(final OnlineGoodsDialogActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is absent under source or the
    // view is not of the given class. The quoted string names the field in that message.
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", MediumThickTextView.class);
    target.memberRetailPriceTv = Utils.findRequiredViewAsType(source, R.id.member_retail_price_tv, "field 'memberRetailPriceTv'", MediumThickTextView.class);
    target.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
    target.itemRl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onClick'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", ConventionalTextView.class);
    cancelBtView = view;
    // Both buttons call the same target.onClick, which must tell them apart by the clicked view.
    // The debouncing listener ignores a click that arrives before the main thread re-enables
    // clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", ConventionalTextView.class);
    confirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineGoodsDialogActivity target = this.target;
    // Clearing this.target first makes a second unbind fail here, rather than with a
    // NullPointerException on the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsIv = null;
    target.goodsNameTv = null;
    target.memberRetailPriceTv = null;
    target.retailPriceTv = null;
    target.itemRl = null;
    target.cancelBt = null;
    target.confirmBt = null;

    // The anonymous listeners capture target, so removing them stops the buttons from keeping the
    // activity reachable.
    cancelBtView.setOnClickListener(null);
    cancelBtView = null;
    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
  }
}
