/*
 * Looks up each annotated child view of a second-layout row by resource id and stores it in the
 * matching field of ExchangeGoodsAdapter.TwoViewHolder, then can clear those fields again. It
 * fills thirteen fields. Unlike the first-layout binding it has no bottomRl, binds the row
 * container as the LinearLayout itemLl, and checks retPriceTv as a MediumThickTextView. The
 * constructor and unbind must name the same fields.
 */
package com.quadefen.multipro.point.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class ExchangeGoodsAdapter$TwoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null so that a repeated unbind can be detected.
   */
  private ExchangeGoodsAdapter.TwoViewHolder target;

  @UiThread
  public ExchangeGoodsAdapter$TwoViewHolder_ViewBinding(ExchangeGoodsAdapter.TwoViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw an IllegalStateException
    // naming the quoted field, so layout and holder must agree on ids and types.
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", ConventionalTextView.class);
    target.goodsDescriptionTv = Utils.findRequiredViewAsType(source, R.id.goods_description_tv, "field 'goodsDescriptionTv'", ConventionalTextView.class);
    target.onlyProductIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.only_product_integral_price_tv, "field 'onlyProductIntegralPriceTv'", ConventionalTextView.class);
    target.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
    target.productIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.product_integral_price_tv, "field 'productIntegralPriceTv'", ConventionalTextView.class);
    target.twoPriceLl = Utils.findRequiredViewAsType(source, R.id.two_price_ll, "field 'twoPriceLl'", LinearLayout.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'valueTv'", ConventionalTextView.class);
    target.lineIv = Utils.findRequiredView(source, R.id.line_iv, "field 'lineIv'");
    target.redeemedTv = Utils.findRequiredViewAsType(source, R.id.redeemed_tv, "field 'redeemedTv'", ConventionalTextView.class);
    // The class here must match the field type in TwoViewHolder. The first layout's binding checks
    // ConventionalTextView for the same id.
    target.retPriceTv = Utils.findRequiredViewAsType(source, R.id.ret_price_tv, "field 'retPriceTv'", MediumThickTextView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
    target.shareLl = Utils.findRequiredViewAsType(source, R.id.share_ll, "field 'shareLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGoodsAdapter.TwoViewHolder target = this.target;
    // Throws on a second call, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsIv = null;
    target.goodsNameTv = null;
    target.goodsDescriptionTv = null;
    target.onlyProductIntegralPriceTv = null;
    target.retailPriceTv = null;
    target.productIntegralPriceTv = null;
    target.twoPriceLl = null;
    target.valueTv = null;
    target.lineIv = null;
    target.redeemedTv = null;
    target.retPriceTv = null;
    target.itemLl = null;
    target.shareLl = null;
  }
}
