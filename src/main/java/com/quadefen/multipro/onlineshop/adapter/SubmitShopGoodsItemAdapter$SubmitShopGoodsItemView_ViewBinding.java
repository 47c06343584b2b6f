/*
 * Connects the six view fields of a SubmitShopGoodsItemAdapter.SubmitShopGoodsItemView holder to
 * views in its row layout, and detaches them later. The constructor finds each view by id, checks
 * its class, and stores it on the holder. unbind sets the six fields and the target reference back
 * to null, once per binding.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class SubmitShopGoodsItemAdapter$SubmitShopGoodsItemView_ViewBinding implements Unbinder {
  /**
   * Held until unbind, and null afterwards.
   */
  private SubmitShopGoodsItemAdapter.SubmitShopGoodsItemView target;

  @UiThread
  public SubmitShopGoodsItemAdapter$SubmitShopGoodsItemView_ViewBinding(
      SubmitShopGoodsItemAdapter.SubmitShopGoodsItemView target, View source) {
    this.target = target;

    // Throws, using the quoted field text, if an id is absent or its view has another class, so
    // any mismatch shows up when the holder is created.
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
    SubmitShopGoodsItemAdapter.SubmitShopGoodsItemView target = this.target;
    // A repeated unbind ends here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsIv = null;
    target.goodsNameTv = null;
    target.goodsPriceTv = null;
    target.goodsTotalPriceTv = null;
    target.skuNameTv = null;
    target.goodsNumberTv = null;
  }
}
