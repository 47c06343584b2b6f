/*
 * Wires the fields of one ExchangeGoodsFirstView holder to the views inside its inflated row, and
 * later releases them. ButterKnife.bind in the holder's constructor finds this class by name and
 * calls its constructor. The constructor looks up each id under the row root and stores the view
 * in the matching package-private holder field. unbind reverses that and may run only once.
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

/**
 * The class name must stay the outer class, a dollar sign, the holder name and _ViewBinding, since
 * that is the name ButterKnife.bind looks up; renaming either class without this one breaks
 * binding.
 */
public class ExchangeGoodsFirstAdapter$ExchangeGoodsFirstView_ViewBinding implements Unbinder {
  private ExchangeGoodsFirstAdapter.ExchangeGoodsFirstView target;

  @UiThread
  public ExchangeGoodsFirstAdapter$ExchangeGoodsFirstView_ViewBinding(
      ExchangeGoodsFirstAdapter.ExchangeGoodsFirstView target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent from
    // the row or its view is not of the given class, so the layout, these classes and the holder's
    // field types must change together.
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
    // lineIv is fetched as a plain View with no type check, matching its View field, so any view
    // kind may carry this id.
    target.lineIv = Utils.findRequiredView(source, R.id.line_iv, "field 'lineIv'");
    target.redeemedTv = Utils.findRequiredViewAsType(source, R.id.redeemed_tv, "field 'redeemedTv'", ConventionalTextView.class);
    target.itemRl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGoodsFirstAdapter.ExchangeGoodsFirstView target = this.target;
    // A second unbind call fails here, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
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
  }
}
