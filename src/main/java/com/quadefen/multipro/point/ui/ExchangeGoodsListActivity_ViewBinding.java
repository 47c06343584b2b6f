/*
 * Connects an ExchangeGoodsListActivity to its layout by assigning forty view fields on the
 * activity from required lookups by resource id. Twelve of those views also get a click listener
 * that forwards to the activity's one onClick(View). The clickable views come in two matching
 * groups of sort and filter controls, one with the hide prefix, plus the back and search controls.
 * The binder remembers each clickable view in its own field, so unbind() can null the activity's
 * fields first and then detach the listeners. unbind() may run only once per binder.
 */
package com.quadefen.multipro.point.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.androidx.XBanner;

public class ExchangeGoodsListActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is nulled on unbind(), and a second unbind() detects this and
   * throws.
   */
  private ExchangeGoodsListActivity target;

  /**
   * This and the next eleven View fields exist only so that unbind() can clear the listener placed
   * on each clickable view.
   */
  private View backIvView;

  private View sellWellTvView;

  private View newProductTvView;

  private View enjoymentValueLlView;

  private View filterLlView;

  private View listTypeLlView;

  /**
   * Listener holders for the hide-prefixed controls. They mirror the five fields above and are
   * bound the same way.
   */
  private View hideSellWellTvView;

  private View hideNewProductTvView;

  private View hideEnjoymentValueLlView;

  private View hideFilterLlView;

  private View hideListTypeLlView;

  private View searchRlView;

  @UiThread
  public ExchangeGoodsListActivity_ViewBinding(ExchangeGoodsListActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeGoodsListActivity_ViewBinding(final ExchangeGoodsListActivity target,
      View source) {
    this.target = target;

    View view;
    // A lookup throws IllegalStateException, quoting the field description, if an id is missing or
    // the view has the wrong type. Assignments made before that point remain on the activity.
    target.smallTitle = Utils.findRequiredViewAsType(source, R.id.small_title, "field 'smallTitle'", ConventionalTextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    // The back view is cast to ConventionalTextView, so the activity's backIv field type must
    // accept that class or this cast throws.
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ConventionalTextView.class);
    backIvView = view;
    // Every listener in this class calls the same target.onClick, so the activity must switch on
    // v's id. The debouncing base class ignores a click that comes before the previous click's
    // re-enable has run on the main thread, and that gate is shared across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sell_well_tv, "field 'sellWellTv' and method 'onClick'");
    target.sellWellTv = Utils.castView(view, R.id.sell_well_tv, "field 'sellWellTv'", ConventionalTextView.class);
    sellWellTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_product_tv, "field 'newProductTv' and method 'onClick'");
    target.newProductTv = Utils.castView(view, R.id.new_product_tv, "field 'newProductTv'", ConventionalTextView.class);
    newProductTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The label and icon here are bound as plain fields with no listener. Only the enclosing
    // enjoymentValueLl receives clicks.
    target.enjoymentValueTv = Utils.findRequiredViewAsType(source, R.id.enjoyment_value_tv, "field 'enjoymentValueTv'", ConventionalTextView.class);
    target.enjoymentValueIv = Utils.findRequiredViewAsType(source, R.id.enjoyment_value_iv, "field 'enjoymentValueIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.enjoyment_value_ll, "field 'enjoymentValueLl' and method 'onClick'");
    target.enjoymentValueLl = Utils.castView(view, R.id.enjoyment_value_ll, "field 'enjoymentValueLl'", LinearLayout.class);
    enjoymentValueLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // filterIv gets no listener; taps on it reach onClick only through the clickable filterLl
    // container.
    target.filterIv = Utils.findRequiredViewAsType(source, R.id.filter_iv, "field 'filterIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.filter_ll, "field 'filterLl' and method 'onClick'");
    target.filterLl = Utils.castView(view, R.id.filter_ll, "field 'filterLl'", LinearLayout.class);
    filterLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.list_type_ll, "field 'listTypeLl' and method 'onClick'");
    target.listTypeLl = Utils.castView(view, R.id.list_type_ll, "field 'listTypeLl'", LinearLayout.class);
    listTypeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.filterTv = Utils.findRequiredViewAsType(source, R.id.filter_tv, "field 'filterTv'", ConventionalTextView.class);
    // Three RecyclerViews are bound separately here and at goodsSecondRv and goodsRv, each under
    // its own id; the binder treats them no differently.
    target.goodsFirstRv = Utils.findRequiredViewAsType(source, R.id.goods_first_rv, "field 'goodsFirstRv'", RecyclerView.class);
    target.noRecordLl = Utils.findRequiredViewAsType(source, R.id.no_record_ll, "field 'noRecordLl'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.smallTitleRl = Utils.findRequiredViewAsType(source, R.id.small_title_rl, "field 'smallTitleRl'", RelativeLayout.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    // XBanner comes from a library outside the Android framework. The lookup still casts it like
    // any other view, so the layout element must be that class.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", XBanner.class);
    target.bannerGoodsNameTv = Utils.findRequiredViewAsType(source, R.id.banner_goods_name_tv, "field 'bannerGoodsNameTv'", MediumThickTextView.class);
    target.bannerGoodsDescriptionTv = Utils.findRequiredViewAsType(source, R.id.banner_goods_description_tv, "field 'bannerGoodsDescriptionTv'", ConventionalTextView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.categoryRv = Utils.findRequiredViewAsType(source, R.id.category_rv, "field 'categoryRv'", RecyclerView.class);
    target.listTypeIv = Utils.findRequiredViewAsType(source, R.id.list_type_iv, "field 'listTypeIv'", ImageView.class);
    target.itemRl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
    target.bannerValueTv = Utils.findRequiredViewAsType(source, R.id.banner_value_tv, "field 'bannerValueTv'", ConventionalTextView.class);
    target.goodsSecondRv = Utils.findRequiredViewAsType(source, R.id.goods_second_rv, "field 'goodsSecondRv'", RecyclerView.class);
    target.bannerLl = Utils.findRequiredViewAsType(source, R.id.banner_ll, "field 'bannerLl'", LinearLayout.class);
    // The hide-prefixed controls repeat the first group's ids under their own names and get their
    // own listeners, all sending clicks to the same onClick.
    view = Utils.findRequiredView(source, R.id.hide_sell_well_tv, "field 'hideSellWellTv' and method 'onClick'");
    target.hideSellWellTv = Utils.castView(view, R.id.hide_sell_well_tv, "field 'hideSellWellTv'", ConventionalTextView.class);
    hideSellWellTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hide_new_product_tv, "field 'hideNewProductTv' and method 'onClick'");
    target.hideNewProductTv = Utils.castView(view, R.id.hide_new_product_tv, "field 'hideNewProductTv'", ConventionalTextView.class);
    hideNewProductTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hideEnjoymentValueTv = Utils.findRequiredViewAsType(source, R.id.hide_enjoyment_value_tv, "field 'hideEnjoymentValueTv'", ConventionalTextView.class);
    target.hideEnjoymentValueIv = Utils.findRequiredViewAsType(source, R.id.hide_enjoyment_value_iv, "field 'hideEnjoymentValueIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hide_enjoyment_value_ll, "field 'hideEnjoymentValueLl' and method 'onClick'");
    target.hideEnjoymentValueLl = Utils.castView(view, R.id.hide_enjoyment_value_ll, "field 'hideEnjoymentValueLl'", LinearLayout.class);
    hideEnjoymentValueLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hideFilterTv = Utils.findRequiredViewAsType(source, R.id.hide_filter_tv, "field 'hideFilterTv'", ConventionalTextView.class);
    target.hideFilterIv = Utils.findRequiredViewAsType(source, R.id.hide_filter_iv, "field 'hideFilterIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hide_filter_ll, "field 'hideFilterLl' and method 'onClick'");
    target.hideFilterLl = Utils.castView(view, R.id.hide_filter_ll, "field 'hideFilterLl'", LinearLayout.class);
    hideFilterLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.hideListTypeIv = Utils.findRequiredViewAsType(source, R.id.hide_list_type_iv, "field 'hideListTypeIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hide_list_type_ll, "field 'hideListTypeLl' and method 'onClick'");
    target.hideListTypeLl = Utils.castView(view, R.id.hide_list_type_ll, "field 'hideListTypeLl'", LinearLayout.class);
    hideListTypeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // hideSortLl is bound as a plain field with no listener.
    target.hideSortLl = Utils.findRequiredViewAsType(source, R.id.hide_sort_ll, "field 'hideSortLl'", LinearLayout.class);
    // The search container receives the clicks, while searchIv, bound earlier, has no listener.
    view = Utils.findRequiredView(source, R.id.search_rl, "field 'searchRl' and method 'onClick'");
    target.searchRl = Utils.castView(view, R.id.search_rl, "field 'searchRl'", RelativeLayout.class);
    searchRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.goodsRv = Utils.findRequiredViewAsType(source, R.id.goods_rv, "field 'goodsRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeGoodsListActivity target = this.target;
    // this.target is set to null before any field is cleared, so a repeated call fails here
    // instead of dereferencing the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its view references; the activity must not touch
    // these fields after unbind().
    target.smallTitle = null;
    target.backIv = null;
    target.searchIv = null;
    target.sellWellTv = null;
    target.newProductTv = null;
    target.enjoymentValueTv = null;
    target.enjoymentValueIv = null;
    target.enjoymentValueLl = null;
    target.filterIv = null;
    target.filterLl = null;
    target.listTypeLl = null;
    target.filterTv = null;
    target.goodsFirstRv = null;
    target.noRecordLl = null;
    target.refreshLayout = null;
    target.smallTitleRl = null;
    target.titleRl = null;
    target.banner = null;
    target.bannerGoodsNameTv = null;
    target.bannerGoodsDescriptionTv = null;
    target.scrollview = null;
    target.categoryRv = null;
    target.listTypeIv = null;
    target.itemRl = null;
    target.bannerValueTv = null;
    target.goodsSecondRv = null;
    target.bannerLl = null;
    target.hideSellWellTv = null;
    target.hideNewProductTv = null;
    target.hideEnjoymentValueTv = null;
    target.hideEnjoymentValueIv = null;
    target.hideEnjoymentValueLl = null;
    target.hideFilterTv = null;
    target.hideFilterIv = null;
    target.hideFilterLl = null;
    target.hideListTypeIv = null;
    target.hideListTypeLl = null;
    target.hideSortLl = null;
    target.searchRl = null;
    target.goodsRv = null;

    // Listeners are removed only after the activity's fields are nulled. The binder's own View
    // fields still reach the views, and clearing the anonymous listeners releases their captured
    // reference to the activity.
    backIvView.setOnClickListener(null);
    backIvView = null;
    sellWellTvView.setOnClickListener(null);
    sellWellTvView = null;
    newProductTvView.setOnClickListener(null);
    newProductTvView = null;
    enjoymentValueLlView.setOnClickListener(null);
    enjoymentValueLlView = null;
    filterLlView.setOnClickListener(null);
    filterLlView = null;
    listTypeLlView.setOnClickListener(null);
    listTypeLlView = null;
    hideSellWellTvView.setOnClickListener(null);
    hideSellWellTvView = null;
    hideNewProductTvView.setOnClickListener(null);
    hideNewProductTvView = null;
    hideEnjoymentValueLlView.setOnClickListener(null);
    hideEnjoymentValueLlView = null;
    hideFilterLlView.setOnClickListener(null);
    hideFilterLlView = null;
    hideListTypeLlView.setOnClickListener(null);
    hideListTypeLlView = null;
    searchRlView.setOnClickListener(null);
    searchRlView = null;
  }
}
