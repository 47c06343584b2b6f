/*
 * Binds the @BindView fields of RefundApplyActivity to views from its layout, and clears them
 * again in unbind. The one-argument constructor searches the window's decor view; the two-argument
 * one searches whatever view is passed. Each lookup uses Utils.findRequiredViewAsType, which
 * throws when the id is missing or the view has another type, naming the field in the message.
 */
package com.quadefen.multipro.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.TextViewPlus;

public class RefundApplyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null afterwards, which marks the binding as cleared.
   */
  private RefundApplyActivity target;

  @UiThread
  public RefundApplyActivity_ViewBinding(RefundApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundApplyActivity_ViewBinding(RefundApplyActivity target, View source) {
    this.target = target;

    // Each view is looked up and cast in the order the fields are declared; the first failed
    // lookup stops the binding.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextViewPlus.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.tvCardMoney = Utils.findRequiredViewAsType(source, R.id.tv_card_money, "field 'tvCardMoney'", TextViewPlus.class);
    target.layoutClear = Utils.findRequiredViewAsType(source, R.id.layout_clear, "field 'layoutClear'", LinearLayout.class);
    target.tvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextViewPlus.class);
    target.tvLxz = Utils.findRequiredViewAsType(source, R.id.tv_lxz, "field 'tvLxz'", TextViewPlus.class);
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'etRemarks'", EditText.class);
    target.btnRefundApply = Utils.findRequiredViewAsType(source, R.id.btn_refund_apply, "field 'btnRefundApply'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundApplyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.flTitle = null;
    target.tvCardMoney = null;
    target.layoutClear = null;
    target.tvWalletMoney = null;
    target.tvLxz = null;
    target.etRemarks = null;
    target.btnRefundApply = null;
  }
}
