/*
 * Connects the picture, name and row container of one product thumbnail to an
 * OnlineOrderListImageAdapter.OnlineOrderListImageView holder, and unbind later clears them. The
 * lookups are required: a missing id or a wrong view class throws an exception naming the field.
 */
package com.quadefen.multipro.onlineorder.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class OnlineOrderListImageAdapter$OnlineOrderListImageView_ViewBinding implements Unbinder {
  private OnlineOrderListImageAdapter.OnlineOrderListImageView target;

  @UiThread
  public OnlineOrderListImageAdapter$OnlineOrderListImageView_ViewBinding(OnlineOrderListImageAdapter.OnlineOrderListImageView target,
      View source) {
    this.target = target;

    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", ConventionalTextView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineOrderListImageAdapter.OnlineOrderListImageView target = this.target;
    // Throws on a second unbind, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsIv = null;
    target.goodsNameTv = null;
    target.itemLl = null;
  }
}
