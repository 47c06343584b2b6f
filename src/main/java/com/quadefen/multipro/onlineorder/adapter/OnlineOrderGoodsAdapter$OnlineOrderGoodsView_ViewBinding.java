/*
 * Connects the six views of one product row to an OnlineOrderGoodsAdapter.OnlineOrderGoodsView
 * holder, and unbind later clears them. Each view is looked up by id in the given root and checked
 * against its declared class. A missing id or a wrong class throws an exception naming the field.
 */
package com.quadefen.multipro.onlineorder.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class OnlineOrderGoodsAdapter$OnlineOrderGoodsView_ViewBinding implements Unbinder {
  private OnlineOrderGoodsAdapter.OnlineOrderGoodsView target;

  @UiThread
  public OnlineOrderGoodsAdapter$OnlineOrderGoodsView_ViewBinding(OnlineOrderGoodsAdapter.OnlineOrderGoodsView target,
      View source) {
    this.target = target;

    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", ConventionalTextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_price_tv, "field 'goodsPriceTv'", ConventionalTextView.class);
    target.goodsTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_total_price_tv, "field 'goodsTotalPriceTv'", ConventionalTextView.class);
    target.skuNameTv = Utils.findRequiredViewAsType(source, R.id.sku_name_tv, "field 'skuNameTv'", ConventionalTextView.class);
    target.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", ConventionalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineOrderGoodsAdapter.OnlineOrderGoodsView target = this.target;
    // A second unbind throws, since the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These six clearings must match the six assignments in the constructor.
    target.goodsIv = null;
    target.goodsNameTv = null;
    target.goodsPriceTv = null;
    target.goodsTotalPriceTv = null;
    target.skuNameTv = null;
    target.goodsNumberTv = null;
  }
}
