/*
 * Connects an ExchangeGoodsDetailsActivity to its layout. The constructor looks up each required
 * view by resource id and stores it in an activity field. For the back, service, exchange and
 * share views it also installs a click listener that forwards to the activity's single
 * onClick(View). The binder keeps its own references to those four views so that unbind(), after
 * nulling every view field on the activity, can detach their listeners. The layout must already be
 * in the window when the binder is built, and unbind() works once per instance.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class ExchangeGoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind(), which is how a second
   * unbind() is detected.
   */
  private ExchangeGoodsDetailsActivity target;

  /**
   * Kept only so that unbind() can remove the listener set on this view; the three View fields
   * below serve the same purpose.
   */
  private View backIvView;

  private View serviceIvView;

  private View exchangeBtView;

  private View shareLlView;

  @UiThread
  public ExchangeGoodsDetailsActivity_ViewBinding(ExchangeGoodsDetailsActivity target) {
    // Searches from the window's decor view, so any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeGoodsDetailsActivity_ViewBinding(final ExchangeGoodsDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, if the id is
    // absent or the view is not the given type. Fields assigned before such a failure stay set on
    // the activity.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.banner_view_pager, "field 'bannerViewPager'", ViewPager.class);
    target.bannerPositionTv = Utils.findRequiredViewAsType(source, R.id.banner_position_tv, "field 'bannerPositionTv'", ConventionalTextView.class);
    target.productIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.productIntegralPrice_tv, "field 'productIntegralPriceTv'", ConventionalTextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.value_tv, "field 'valueTv'", ConventionalTextView.class);
    target.redeemedTv = Utils.findRequiredViewAsType(source, R.id.redeemed_tv, "field 'redeemedTv'", ConventionalTextView.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", MediumThickTextView.class);
    target.goodsDescriptionTv = Utils.findRequiredViewAsType(source, R.id.goods_description_tv, "field 'goodsDescriptionTv'", ConventionalTextView.class);
    target.stockTv = Utils.findRequiredViewAsType(source, R.id.stock_tv, "field 'stockTv'", ConventionalTextView.class);
    target.exchangeLimitTv = Utils.findRequiredViewAsType(source, R.id.exchange_limit_tv, "field 'exchangeLimitTv'", ConventionalTextView.class);
    target.specificationTv = Utils.findRequiredViewAsType(source, R.id.specification_tv, "field 'specificationTv'", ConventionalTextView.class);
    target.deliveryTv = Utils.findRequiredViewAsType(source, R.id.delivery_tv, "field 'deliveryTv'", ConventionalTextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    // A clickable view is fetched untyped first, so the same View can be cast into the activity
    // field and also kept in backIvView for unbinding.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    // All four listeners call the same target.onClick, so the activity tells them apart by v's id.
    // The debouncing base class drops a click that arrives before the re-enable for the previous
    // click has run on the main thread, and that gate is shared by every such listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.service_iv, "field 'serviceIv' and method 'onClick'");
    target.serviceIv = Utils.castView(view, R.id.service_iv, "field 'serviceIv'", ImageView.class);
    serviceIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_bt, "field 'exchangeBt' and method 'onClick'");
    target.exchangeBt = Utils.castView(view, R.id.exchange_bt, "field 'exchangeBt'", MediumThickTextView.class);
    exchangeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.earnTv = Utils.findRequiredViewAsType(source, R.id.earn_tv, "field 'earnTv'", ConventionalTextView.class);
    view = Utils.findRequiredView(source, R.id.share_ll, "field 'shareLl' and method 'onClick'");
    target.shareLl = Utils.castView(view, R.id.share_ll, "field 'shareLl'", LinearLayout.class);
    shareLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGoodsDetailsActivity target = this.target;
    // this.target is cleared before anything else, so a repeated call fails here instead of
    // reaching the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewPager = null;
    target.bannerPositionTv = null;
    target.productIntegralPriceTv = null;
    target.valueTv = null;
    target.redeemedTv = null;
    target.goodsNameTv = null;
    target.goodsDescriptionTv = null;
    target.stockTv = null;
    target.exchangeLimitTv = null;
    target.specificationTv = null;
    target.deliveryTv = null;
    target.webView = null;
    target.scrollview = null;
    target.backIv = null;
    target.titleRel = null;
    target.serviceIv = null;
    target.exchangeBt = null;
    target.earnTv = null;
    target.shareLl = null;

    // Removing the listeners releases the anonymous classes that capture target, so the views no
    // longer reference the activity through them.
    backIvView.setOnClickListener(null);
    backIvView = null;
    serviceIvView.setOnClickListener(null);
    serviceIvView = null;
    exchangeBtView.setOnClickListener(null);
    exchangeBtView = null;
    shareLlView.setOnClickListener(null);
    shareLlView = null;
  }
}
