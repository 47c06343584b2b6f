/*
 * Looks up each annotated child view of a first-layout row by resource id and stores it in the
 * matching field of ExchangeGoodsAdapter.OneViewHolder, then can clear those fields again. The
 * constructor runs when the holder calls ButterKnife.bind, filling all fourteen fields before
 * bindData uses them. unbind nulls the same fourteen fields once. The constructor and unbind list
 * the same fields, so a view added to the holder needs a line in each.
 */
package com.quadefen.multipro.point.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class ExchangeGoodsAdapter$OneViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private ExchangeGoodsAdapter.OneViewHolder target;

  @UiThread
  public ExchangeGoodsAdapter$OneViewHolder_ViewBinding(ExchangeGoodsAdapter.OneViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException, naming the quoted field, when the row has no
    // view with that id or the view is not of the given class. A layout that drops or retypes one
    // of these ids therefore fails when the holder is built rather than later in bindData.
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", ConventionalTextView.class);
    target.goodsDescriptionTv = Utils.findRequiredViewAsType(source, R.id.goods_description_tv, "field 'goodsDescriptionTv'", ConventionalTextView.class);
    target.onlyProductIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.only_product_integral_price_tv, "field 'onlyProductIntegralPriceTv'", ConventionalTextView.class);
    target.productIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.product_integral_price_tv, "field 'productIntegralPriceTv'", ConventionalTextView.class);
    target.twoPriceLl = Utils.findRequiredViewAsType(source, R.id.two_price_ll, "field 'twoPriceLl'", LinearLayout.class);
    target.retPriceTv = Utils.findRequiredViewAsType(source, R.id.ret_price_tv, "field 'retPriceTv'", ConventionalTextView.class);
    target.shareLl = Utils.findRequiredViewAsType(source, R.id.share_ll, "field 'shareLl'", LinearLayout.class);
    target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'valueTv'", ConventionalTextView.class);
    // lineIv is declared as a plain View, so the untyped lookup is used and no class check
    // applies.
    target.lineIv = Utils.findRequiredView(source, R.id.line_iv, "field 'lineIv'");
    target.redeemedTv = Utils.findRequiredViewAsType(source, R.id.redeemed_tv, "field 'redeemedTv'", ConventionalTextView.class);
    target.itemRl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
    target.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGoodsAdapter.OneViewHolder target = this.target;
    // A second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsIv = null;
    target.goodsNameTv = null;
    target.goodsDescriptionTv = null;
    target.onlyProductIntegralPriceTv = null;
    target.productIntegralPriceTv = null;
    target.twoPriceLl = null;
    target.retPriceTv = null;
    target.shareLl = null;
    target.bottomRl = null;
    target.valueTv = null;
    target.lineIv = null;
    target.redeemedTv = null;
    target.itemRl = null;
    target.retailPriceTv = null;
  }
}
