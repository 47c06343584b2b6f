/*
 * Assigns each view field of RefundProcessingActivity from its layout id and clears the fields
 * again on unbind. The constructors do all the lookups at once, so a missing view or one of the
 * wrong type fails right then. unbind can run only once per instance.
 */
package com.quadefen.multipro.mine;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.TextViewPlus;

public class RefundProcessingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared.
   */
  private RefundProcessingActivity target;

  @UiThread
  public RefundProcessingActivity_ViewBinding(RefundProcessingActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundProcessingActivity_ViewBinding(RefundProcessingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the given class; the
    // string names the field in that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextViewPlus.class);
    target.flTitle = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'flTitle'", FrameLayout.class);
    target.tvCardMoney = Utils.findRequiredViewAsType(source, R.id.tv_card_money, "field 'tvCardMoney'", TextViewPlus.class);
    target.layoutClear = Utils.findRequiredViewAsType(source, R.id.layout_clear, "field 'layoutClear'", LinearLayout.class);
    target.tvWalletMoney = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextViewPlus.class);
    target.tvLxz = Utils.findRequiredViewAsType(source, R.id.tv_lxz, "", TextViewPlus.class);
    target.tvRefundAccount = Utils.findRequiredViewAsType(source, R.id.tv_refund_account, "field 'tvRefundAccount'", TextViewPlus.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextViewPlus.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.btnRefundApply = Utils.findRequiredViewAsType(source, R.id.btn_refund_apply, "field 'btnRefundApply'", Button.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundProcessingActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the stored target first, then nulls every view field so the activity no longer holds
    // the views.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.flTitle = null;
    target.tvCardMoney = null;
    target.layoutClear = null;
    target.tvWalletMoney = null;
    target.tvLxz = null;
    target.tvRefundAccount = null;
    target.tvTime = null;
    target.rvList = null;
    target.btnRefundApply = null;
    target.scrollview = null;
  }
}
