/*
 * Connects each field of a ShopGoodsConfirmAdapter.ShopGoodsConfirmView holder to its view in the
 * row layout, and later releases those views. The constructor finds nine views in the source view
 * by resource id, checks each one's class, and stores it in the matching holder field. unbind
 * clears the same nine fields and its own target reference, so each binding can be unbound only
 * once.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class ShopGoodsConfirmAdapter$ShopGoodsConfirmView_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs. A null value here means the bindings are already
   * cleared.
   */
  private ShopGoodsConfirmAdapter.ShopGoodsConfirmView target;

  @UiThread
  public ShopGoodsConfirmAdapter$ShopGoodsConfirmView_ViewBinding(ShopGoodsConfirmAdapter.ShopGoodsConfirmView target,
      View source) {
    this.target = target;

    // Each lookup throws an exception if the id is missing from source or the view has another
    // class. The quoted text names the field in that exception, so a layout change that drops or
    // retypes a view fails when the holder is created, not when the view is first used.
    target.deleteIv = Utils.findRequiredViewAsType(source, R.id.delete_iv, "field 'deleteIv'", ImageView.class);
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", ConventionalTextView.class);
    target.skuNameTv = Utils.findRequiredViewAsType(source, R.id.sku_name_tv, "field 'skuNameTv'", ConventionalTextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_price_tv, "field 'goodsPriceTv'", ConventionalTextView.class);
    target.decreaseCountIv = Utils.findRequiredViewAsType(source, R.id.decrease_count_iv, "field 'decreaseCountIv'", ImageView.class);
    target.goodsCountEt = Utils.findRequiredViewAsType(source, R.id.goods_count_et, "field 'goodsCountEt'", ConventionalEditTextView.class);
    target.addCountIv = Utils.findRequiredViewAsType(source, R.id.add_count_iv, "field 'addCountIv'", ImageView.class);
    target.numberLl = Utils.findRequiredViewAsType(source, R.id.number_ll, "field 'numberLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopGoodsConfirmAdapter.ShopGoodsConfirmView target = this.target;
    // A second call to unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteIv = null;
    target.goodsIv = null;
    target.goodsNameTv = null;
    target.skuNameTv = null;
    target.goodsPriceTv = null;
    target.decreaseCountIv = null;
    target.goodsCountEt = null;
    target.addCountIv = null;
    target.numberLl = null;
  }
}
