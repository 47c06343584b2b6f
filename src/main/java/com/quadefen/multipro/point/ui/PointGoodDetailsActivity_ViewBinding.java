/*
 * Connects PointGoodDetailsActivity's view fields to the views in its layout. The constructor
 * looks up each of the twenty-nine views by id beneath a root view, checks its type and stores it
 * straight into the activity. No listeners are attached, so this class adds no behavior beyond
 * holding references. unbind reverses this by nulling the same fields and may run only once, since
 * the binder forgets its activity on the first call.
 */
package com.quadefen.multipro.point.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class PointGoodDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; that null is the sole guard against
   * unbinding twice.
   */
  private PointGoodDetailsActivity activity;

  @UiThread
  public PointGoodDetailsActivity_ViewBinding(PointGoodDetailsActivity activity) {
    // Searches from the decor view, so setContentView must have run before this constructor or the
    // first lookup throws.
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * The two-argument form lets callers bind against any root that contains these ids, not just the
   * window.
   */
  @UiThread
  public PointGoodDetailsActivity_ViewBinding(PointGoodDetailsActivity activity, View source) {
    this.activity = activity;

    // Each findRequiredViewAsType call throws IllegalStateException naming the quoted field if the
    // id is absent under source or the view is not of the given class.
    activity.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    activity.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", ConventionalTextView.class);
    activity.onlyProductIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.only_product_integral_price_tv, "field 'onlyProductIntegralPriceTv'", ConventionalTextView.class);
    activity.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
    activity.twoPriceLl = Utils.findRequiredViewAsType(source, R.id.two_price_ll, "field 'twoPriceLl'", LinearLayout.class);
    activity.valueTv = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'valueTv'", ConventionalTextView.class);
    activity.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", MediumThickTextView.class);
    activity.goodsDescriptionTv = Utils.findRequiredViewAsType(source, R.id.goods_description_tv, "field 'goodsDescriptionTv'", ConventionalTextView.class);
    activity.redGouIv = Utils.findRequiredViewAsType(source, R.id.red_gou_iv, "field 'redGouIv'", ImageView.class);
    activity.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", ConventionalTextView.class);
    activity.stockRl = Utils.findRequiredViewAsType(source, R.id.stock_rl, "field 'stockRl'", RelativeLayout.class);
    activity.tvSoldNum = Utils.findRequiredViewAsType(source, R.id.tv_sold_num, "field 'tvSoldNum'", ConventionalTextView.class);
    // lineIv is found with findRequiredView alone, so no type check is made and any view with this
    // id is accepted.
    activity.lineIv = Utils.findRequiredView(source, R.id.line_iv, "field 'lineIv'");
    activity.tvCanSellNum = Utils.findRequiredViewAsType(source, R.id.tv_can_sell_num, "field 'tvCanSellNum'", ConventionalTextView.class);
    activity.tvSpecifications = Utils.findRequiredViewAsType(source, R.id.tv_specifications, "field 'tvSpecifications'", ConventionalTextView.class);
    activity.selectSpecRl = Utils.findRequiredViewAsType(source, R.id.select_spec_rl, "field 'selectSpecRl'", RelativeLayout.class);
    activity.tvGuige = Utils.findRequiredViewAsType(source, R.id.tv_guige, "field 'tvGuige'", ConventionalTextView.class);
    activity.specificationRl = Utils.findRequiredViewAsType(source, R.id.specification_rl, "field 'specificationRl'", RelativeLayout.class);
    activity.tvDelivery = Utils.findRequiredViewAsType(source, R.id.tv_delivery, "field 'tvDelivery'", ConventionalTextView.class);
    activity.layoutPeisong = Utils.findRequiredViewAsType(source, R.id.layout_peisong, "field 'layoutPeisong'", RelativeLayout.class);
    // webView is bound like any other field; nothing here configures or loads it.
    activity.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    activity.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    activity.toolbarLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_left, "field 'toolbarLeft'", ImageView.class);
    activity.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
    activity.btnInShop = Utils.findRequiredViewAsType(source, R.id.btn_in_shop, "field 'btnInShop'", ImageView.class);
    activity.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", MediumThickTextView.class);
    activity.earnTv = Utils.findRequiredViewAsType(source, R.id.earn_tv, "field 'earnTv'", ConventionalTextView.class);
    activity.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    // Lookups are independent reads of source, so their order does not matter; a failure in any
    // one stops binding and leaves later fields unset.
    activity.productIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.product_integral_price_tv, "field 'productIntegralPriceTv'", ConventionalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointGoodDetailsActivity activity = this.activity;
    // Calling unbind twice throws, so the owner must track whether it has already unbound.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so a later call hits the guard above.
    this.activity = null;
    // Nulling these references lets the inflated views, including the WebView, be released while
    // the activity object itself is still alive.
    activity.viewpager = null;
    activity.tvNum = null;
    activity.onlyProductIntegralPriceTv = null;
    activity.retailPriceTv = null;
    activity.twoPriceLl = null;
    activity.valueTv = null;
    activity.tvGoodName = null;
    activity.goodsDescriptionTv = null;
    activity.redGouIv = null;
    activity.tvLimit = null;
    activity.stockRl = null;
    activity.tvSoldNum = null;
    activity.lineIv = null;
    activity.tvCanSellNum = null;
    activity.tvSpecifications = null;
    activity.selectSpecRl = null;
    activity.tvGuige = null;
    activity.specificationRl = null;
    activity.tvDelivery = null;
    activity.layoutPeisong = null;
    activity.webView = null;
    activity.scrollview = null;
    activity.toolbarLeft = null;
    activity.titleRel = null;
    activity.btnInShop = null;
    activity.btnSubmit = null;
    activity.earnTv = null;
    activity.btnShare = null;
    activity.productIntegralPriceTv = null;
  }
}
