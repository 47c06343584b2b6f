/*
 * Fills twenty-six view fields of OnlineGoodsDetailsActivity from its layout and sends taps on
 * nine of those views to the activity's onClick. The constructor looks each view up by id with a
 * type check. For the clickable ones it also keeps the view in a field of its own and installs a
 * debounced click listener. unbind nulls the twenty-six fields and detaches the nine listeners,
 * and it may run only once.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlineGoodsDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind then finds it null and throws IllegalStateException.
   */
  private OnlineGoodsDetailsActivity target;

  /**
   * 加入购物车
   */
  private View addCartView;

  /**
   * 减小商品数量
   */
  private View decreaseCountView;

  /**
   * 增大商品数量
   */
  private View addCountView;

  /**
   * Like the three documented fields above, these views are kept only so unbind can detach their
   * click listeners after the activity's fields are nulled.
   */
  private View cartView;

  private View confirmView;

  private View backView;

  private View goodsEmptyView;

  private View closeView;

  private View shareView;

  @UiThread
  public OnlineGoodsDetailsActivity_ViewBinding(OnlineGoodsDetailsActivity target) {
    // Binding from the decor view requires the activity's content view to be set first; any id
    // missing from it makes a lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineGoodsDetailsActivity_ViewBinding(final OnlineGoodsDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Lookups run in this order, so if one throws, the fields and listeners set before it stay in
    // place and the rest are never bound.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // These first four views are only assigned, and no listener is attached to them here.
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", ConventionalTextView.class);
    target.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
    target.memberRetailPriceTv = Utils.findRequiredViewAsType(source, R.id.member_retail_price_tv, "field 'memberRetailPriceTv'", ConventionalTextView.class);
    // The description names both the field and the handler, so a missing add_cart_tv produces an
    // error saying which binding failed.
    view = Utils.findRequiredView(source, R.id.add_cart_tv, "field 'addCartTv' and method 'onClick'");
    target.addCartTv = Utils.castView(view, R.id.add_cart_tv, "field 'addCartTv'", MediumThickTextView.class);
    addCartView = view;
    // All nine listeners call the same onClick, which has to tell them apart by the clicked view's
    // id; the debouncing base class drops repeat taps until its posted re-enable runs on the main
    // thread.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.decrease_count_iv, "field 'decreaseCountIv' and method 'onClick'");
    target.decreaseCountIv = Utils.castView(view, R.id.decrease_count_iv, "field 'decreaseCountIv'", ImageView.class);
    decreaseCountView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // goodsCountEt is only assigned; this binding attaches no text watcher to it.
    target.goodsCountEt = Utils.findRequiredViewAsType(source, R.id.goods_count_et, "field 'goodsCountEt'", ConventionalEditTextView.class);
    view = Utils.findRequiredView(source, R.id.add_count_iv, "field 'addCountIv' and method 'onClick'");
    target.addCountIv = Utils.castView(view, R.id.add_count_iv, "field 'addCountIv'", ImageView.class);
    addCountView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.numberLl = Utils.findRequiredViewAsType(source, R.id.number_ll, "field 'numberLl'", LinearLayout.class);
    target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", MediumThickTextView.class);
    // The WebView and NestedScrollView are only assigned here, and nothing in this binding
    // configures them.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    // castView repeats the type check on a view already found by findRequiredView, so the stored
    // cartView and the cartIv field refer to the same object.
    view = Utils.findRequiredView(source, R.id.cart_iv, "field 'cartIv' and method 'onClick'");
    target.cartIv = Utils.castView(view, R.id.cart_iv, "field 'cartIv'", ImageView.class);
    cartView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cartNumberTv = Utils.findRequiredViewAsType(source, R.id.cart_number_tv, "field 'cartNumberTv'", MediumThickTextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", MediumThickTextView.class);
    confirmView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", MediumThickTextView.class);
    target.discountTipTv = Utils.findRequiredViewAsType(source, R.id.discount_tip_tv, "field 'discountTipTv'", MediumThickTextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
    target.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", ConventionalTextView.class);
    view = Utils.findRequiredView(source, R.id.goods_empty_iv, "field 'goodsEmptyIv' and method 'onClick'");
    target.goodsEmptyIv = Utils.castView(view, R.id.goods_empty_iv, "field 'goodsEmptyIv'", ImageView.class);
    goodsEmptyView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'onClick'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The RecyclerView is bound without an adapter or layout manager; neither is set in this
    // binding.
    target.shopGoodsConfirmRv = Utils.findRequiredViewAsType(source, R.id.shop_goods_confirm_rv, "field 'shopGoodsConfirmRv'", RecyclerView.class);
    target.goodsConfirmRl = Utils.findRequiredViewAsType(source, R.id.goods_confirm_rl, "field 'goodsConfirmRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share_bt, "field 'shareBt' and method 'onClick'");
    target.shareBt = Utils.castView(view, R.id.share_bt, "field 'shareBt'", MediumThickTextView.class);
    shareView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled at once, so the clearing below still
    // reaches the activity while any later unbind fails fast.
    OnlineGoodsDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block the activity holds no references to the bound views through these
    // twenty-six fields.
    target.viewpager = null;
    target.tvNum = null;
    target.retailPriceTv = null;
    target.memberRetailPriceTv = null;
    target.addCartTv = null;
    target.decreaseCountIv = null;
    target.goodsCountEt = null;
    target.addCountIv = null;
    target.numberLl = null;
    target.goodsNameTv = null;
    target.webView = null;
    target.scrollview = null;
    target.cartIv = null;
    target.cartNumberTv = null;
    target.confirmBt = null;
    target.totalPriceTv = null;
    target.discountTipTv = null;
    target.backIv = null;
    target.titleRel = null;
    target.goodsNumberTv = null;
    target.goodsEmptyIv = null;
    target.closeIv = null;
    target.shopGoodsConfirmRv = null;
    target.goodsConfirmRl = null;
    target.shareBt = null;
    target.goodsIv = null;

    // Listeners are detached through the views saved by the constructor, because the activity's
    // fields were nulled above; each saved field is then nulled too.
    addCartView.setOnClickListener(null);
    addCartView = null;
    decreaseCountView.setOnClickListener(null);
    decreaseCountView = null;
    addCountView.setOnClickListener(null);
    addCountView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    backView.setOnClickListener(null);
    backView = null;
    goodsEmptyView.setOnClickListener(null);
    goodsEmptyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
