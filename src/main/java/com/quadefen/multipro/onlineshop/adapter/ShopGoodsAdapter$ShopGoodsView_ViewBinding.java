/*
 * Connects the ten views of a goods row to the fields of a ShopGoodsAdapter.ShopGoodsView holder.
 * These are the cover image, the name, two price labels, the minus, count and plus controls of the
 * quantity editor, the editor's container, a separate add button and the whole-row layout. Each is
 * found by id in the row's root view and cast to the type the holder field declares. Unbind nulls
 * every field, so that the holder no longer references the views, and it may run only once.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class ShopGoodsAdapter$ShopGoodsView_ViewBinding implements Unbinder {
  private ShopGoodsAdapter.ShopGoodsView target;

  @UiThread
  public ShopGoodsAdapter$ShopGoodsView_ViewBinding(ShopGoodsAdapter.ShopGoodsView target,
      View source) {
    this.target = target;

    // If any id is missing or has the wrong view type, ButterKnife throws, and the quoted field
    // name appears in that error.
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", MediumThickTextView.class);
    target.memberRetailPriceTv = Utils.findRequiredViewAsType(source, R.id.member_retail_price_tv, "field 'memberRetailPriceTv'", MediumThickTextView.class);
    target.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
    target.decreaseCountIv = Utils.findRequiredViewAsType(source, R.id.decrease_count_iv, "field 'decreaseCountIv'", ImageView.class);
    target.goodsCountEt = Utils.findRequiredViewAsType(source, R.id.goods_count_et, "field 'goodsCountEt'", ConventionalEditTextView.class);
    target.addCountIv = Utils.findRequiredViewAsType(source, R.id.add_count_iv, "field 'addCountIv'", ImageView.class);
    target.numberLl = Utils.findRequiredViewAsType(source, R.id.number_ll, "field 'numberLl'", LinearLayout.class);
    target.goodsAddIv = Utils.findRequiredViewAsType(source, R.id.goods_add_iv, "field 'goodsAddIv'", ImageView.class);
    target.itemRl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopGoodsAdapter.ShopGoodsView target = this.target;
    // Guards against a double unbind. The second call sees the cleared target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the instance counts as unbound even while the
    // field nulling is in progress.
    this.target = null;

    target.goodsIv = null;
    target.goodsNameTv = null;
    target.memberRetailPriceTv = null;
    target.retailPriceTv = null;
    target.decreaseCountIv = null;
    target.goodsCountEt = null;
    target.addCountIv = null;
    target.numberLl = null;
    target.goodsAddIv = null;
    target.itemRl = null;
  }
}
