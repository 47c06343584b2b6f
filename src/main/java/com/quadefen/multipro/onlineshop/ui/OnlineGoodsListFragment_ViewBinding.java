/*
 * Binds OnlineGoodsListFragment's views to its fields and routes ten clickable views to its single
 * onClick method; unbind undoes both. The constructor looks up each view by id under a
 * caller-supplied source view and casts it to the declared widget type. For clickable views it
 * attaches a debouncing listener and stores the view in a private field of this class. Those
 * stored views let unbind remove every listener after the target's fields are nulled. Bind once,
 * then unbind at most once.
 */
package com.quadefen.multipro.onlineshop.ui;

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
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OnlineGoodsListFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, which makes a second unbind throw.
   */
  private OnlineGoodsListFragment target;

  /**
   * This and the nine View fields below duplicate the clickable target fields, because unbind
   * clears the target first and still needs these views to detach listeners.
   */
  private View orderRlView;

  private View filterIvView;

  private View shopPhoneIvView;

  private View shopAddressIvView;

  private View addressRlView;

  private View cartIvView;

  private View confirmBtView;

  private View goodsEmptyIvView;

  private View closeIvView;

  private View clearSearchIvView;

  @UiThread
  public OnlineGoodsListFragment_ViewBinding(final OnlineGoodsListFragment target, View source) {
    this.target = target;

    View view;
    target.smallTitle = Utils.findRequiredViewAsType(source, R.id.small_title, "field 'smallTitle'", ConventionalTextView.class);
    target.smallTitleRl = Utils.findRequiredViewAsType(source, R.id.small_title_rl, "field 'smallTitleRl'", RelativeLayout.class);
    target.orderNumTv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'orderNumTv'", MediumThickTextView.class);
    // A clickable view is fetched once as a plain View. That one reference is cast into the typed
    // field, saved for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.order_rl, "field 'orderRl' and method 'onClick'");
    target.orderRl = Utils.castView(view, R.id.order_rl, "field 'orderRl'", RelativeLayout.class);
    orderRlView = view;
    // Every listener in this constructor forwards to the same target.onClick, so onClick must
    // branch on the clicked view's id. Debouncing drops a click that arrives before the main
    // thread re-enables clicks after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_iv, "field 'filterIv' and method 'onClick'");
    target.filterIv = Utils.castView(view, R.id.filter_iv, "field 'filterIv'", ImageView.class);
    filterIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // searchIv and searchEt get no listener here. Of the search controls, only clear_search_iv is
    // made clickable, further down.
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'searchIv'", ImageView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", ConventionalEditTextView.class);
    target.searchRl = Utils.findRequiredViewAsType(source, R.id.search_rl, "field 'searchRl'", RelativeLayout.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'titleRl'", RelativeLayout.class);
    // goodsIv must inflate as RoundCornerImageView, or castView throws even though the id exists.
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", MediumThickTextView.class);
    target.shopAddressTv = Utils.findRequiredViewAsType(source, R.id.shop_address_tv, "field 'shopAddressTv'", ConventionalTextView.class);
    // These shop detail text views are plain lookups with no listener. Their contents are set by
    // the fragment, not by this binding.
    target.startDeliveryPriceTv = Utils.findRequiredViewAsType(source, R.id.start_delivery_price_tv, "field 'startDeliveryPriceTv'", ConventionalTextView.class);
    target.perDeliveryPriceTv = Utils.findRequiredViewAsType(source, R.id.per_delivery_price_tv, "field 'perDeliveryPriceTv'", ConventionalTextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", ConventionalTextView.class);
    target.packagePriceTv = Utils.findRequiredViewAsType(source, R.id.package_price_tv, "field 'packagePriceTv'", ConventionalTextView.class);
    // The phone icon, address icon and address row each route to onClick. onClick's branch on the
    // view id decides what each does.
    view = Utils.findRequiredView(source, R.id.shop_phone_iv, "field 'shopPhoneIv' and method 'onClick'");
    target.shopPhoneIv = Utils.castView(view, R.id.shop_phone_iv, "field 'shopPhoneIv'", ImageView.class);
    shopPhoneIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_address_iv, "field 'shopAddressIv' and method 'onClick'");
    target.shopAddressIv = Utils.castView(view, R.id.shop_address_iv, "field 'shopAddressIv'", ImageView.class);
    shopAddressIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_rl, "field 'addressRl' and method 'onClick'");
    target.addressRl = Utils.castView(view, R.id.address_rl, "field 'addressRl'", RelativeLayout.class);
    addressRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The goods list, its scroll container and the refresh layout are bound only as references.
    // Scrolling and refresh callbacks are not set up in this binding.
    target.shopGoodRv = Utils.findRequiredViewAsType(source, R.id.shop_good_rv, "field 'shopGoodRv'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.cart_iv, "field 'cartIv' and method 'onClick'");
    target.cartIv = Utils.castView(view, R.id.cart_iv, "field 'cartIv'", ImageView.class);
    cartIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.cartNumberTv = Utils.findRequiredViewAsType(source, R.id.cart_number_tv, "field 'cartNumberTv'", MediumThickTextView.class);
    // Here confirm_bt must be a MediumThickTextView. The dialog activity's binding casts its own
    // confirm_bt to ConventionalTextView, so each layout must use the matching class.
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", MediumThickTextView.class);
    confirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", MediumThickTextView.class);
    target.discountTipTv = Utils.findRequiredViewAsType(source, R.id.discount_tip_tv, "field 'discountTipTv'", MediumThickTextView.class);
    target.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", ConventionalTextView.class);
    // goods_empty_iv and close_iv both route to the shared onClick, like the cart icon and confirm
    // button above.
    view = Utils.findRequiredView(source, R.id.goods_empty_iv, "field 'goodsEmptyIv' and method 'onClick'");
    target.goodsEmptyIv = Utils.castView(view, R.id.goods_empty_iv, "field 'goodsEmptyIv'", ImageView.class);
    goodsEmptyIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onClick'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // shop_goods_confirm_rv and goods_confirm_rl are plain references, with no click handling
    // attached here.
    target.shopGoodsConfirmRv = Utils.findRequiredViewAsType(source, R.id.shop_goods_confirm_rv, "field 'shopGoodsConfirmRv'", RecyclerView.class);
    target.goodsConfirmRl = Utils.findRequiredViewAsType(source, R.id.goods_confirm_rl, "field 'goodsConfirmRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_search_iv, "field 'clearSearchIv' and method 'onClick'");
    target.clearSearchIv = Utils.castView(view, R.id.clear_search_iv, "field 'clearSearchIv'", ImageView.class);
    clearSearchIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The last three lookups are plain references. They must still exist under source, or
    // construction fails at this point.
    target.categoryRv = Utils.findRequiredViewAsType(source, R.id.category_rv, "field 'categoryRv'", RecyclerView.class);
    target.noRecordLl = Utils.findRequiredViewAsType(source, R.id.no_record_ll, "field 'noRecordLl'", LinearLayout.class);
    target.hideCategoryRv = Utils.findRequiredViewAsType(source, R.id.hide_category_rv, "field 'hideCategoryRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineGoodsListFragment target = this.target;
    // this.target is cleared before any field, so a repeated call stops here instead of failing on
    // the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 36 fields assigned by the constructor are nulled, so the fragment holds no view
    // references after unbind.
    target.smallTitle = null;
    target.smallTitleRl = null;
    target.orderNumTv = null;
    target.orderRl = null;
    target.filterIv = null;
    target.searchIv = null;
    target.searchEt = null;
    target.searchRl = null;
    target.titleRl = null;
    target.goodsIv = null;
    target.shopNameTv = null;
    target.shopAddressTv = null;
    target.startDeliveryPriceTv = null;
    target.perDeliveryPriceTv = null;
    target.distanceTv = null;
    target.packagePriceTv = null;
    target.shopPhoneIv = null;
    target.shopAddressIv = null;
    target.addressRl = null;
    target.shopGoodRv = null;
    target.scrollview = null;
    target.refreshLayout = null;
    target.cartIv = null;
    target.cartNumberTv = null;
    target.confirmBt = null;
    target.totalPriceTv = null;
    target.discountTipTv = null;
    target.goodsNumberTv = null;
    target.goodsEmptyIv = null;
    target.closeIv = null;
    target.shopGoodsConfirmRv = null;
    target.goodsConfirmRl = null;
    target.clearSearchIv = null;
    target.categoryRv = null;
    target.noRecordLl = null;
    target.hideCategoryRv = null;

    // Each of the ten stored views loses its listener. The anonymous listeners capture target, so
    // this stops the views from keeping the fragment reachable. The order of these pairs does not
    // matter.
    orderRlView.setOnClickListener(null);
    orderRlView = null;
    filterIvView.setOnClickListener(null);
    filterIvView = null;
    shopPhoneIvView.setOnClickListener(null);
    shopPhoneIvView = null;
    shopAddressIvView.setOnClickListener(null);
    shopAddressIvView = null;
    addressRlView.setOnClickListener(null);
    addressRlView = null;
    cartIvView.setOnClickListener(null);
    cartIvView = null;
    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
    goodsEmptyIvView.setOnClickListener(null);
    goodsEmptyIvView = null;
    closeIvView.setOnClickListener(null);
    closeIvView = null;
    clearSearchIvView.setOnClickListener(null);
    clearSearchIvView = null;
  }
}
