/*
 * Connects ExchangeSubmitActivity's view fields to the views in its layout and routes user input
 * back to it. The constructor looks up each view by id under a root view, casts it to the field's
 * type and stores it in the activity. Clicks on back, addressAll, confirmBt, walletBalanceRl and
 * couponRl all go to the activity's single onClick, and every text change in remarkEt calls
 * checkRemarkEnable. The views that carry listeners, plus the text watcher, are kept here so
 * unbind can detach them. unbind clears every bound field and listener, and a second call throws.
 */
package com.quadefen.multipro.point.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class ExchangeSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; it is null afterward, which is how a repeated unbind is
   * detected.
   */
  private ExchangeSubmitActivity activity;

  /**
   * This and the other View fields keep only the views that got a listener, so unbind can remove
   * those listeners without looking the views up again.
   */
  private View backView;

  private View addressAllView;

  private View remarkEtView;

  /**
   * Kept so unbind can pass the identical watcher instance to removeTextChangedListener.
   */
  private TextWatcher remarkEtTextWatcher;

  private View confirmBtView;

  private View walletBalanceRlView;

  private View couponRlView;

  @UiThread
  public ExchangeSubmitActivity_ViewBinding(ExchangeSubmitActivity activity) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeSubmitActivity_ViewBinding(final ExchangeSubmitActivity activity, View source) {
    this.activity = activity;

    View view;
    // findRequiredView throws IllegalStateException if no view with this id exists under source;
    // the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    // castView checks the found view against ImageView and throws if it is a different type, so a
    // layout change to this id's widget breaks binding here.
    activity.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a further click that arrives before the previous one's
    // re-enable has run on the main thread, so taps within that window reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views share this one handler, so the activity must tell them apart by
        // the view's id.
        activity.onClick(p0);
      }
    });
    // Fields without a handler use the combined lookup-and-cast, which fails the same way on a
    // missing id or a wrong type.
    activity.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ConventionalTextView.class);
    activity.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
    activity.noAddressRl = Utils.findRequiredViewAsType(source, R.id.no_address_rl, "field 'noAddressRl'", RelativeLayout.class);
    activity.rightArrowIv = Utils.findRequiredViewAsType(source, R.id.right_arrow_iv, "field 'rightArrowIv'", ImageView.class);
    activity.addressNameTv = Utils.findRequiredViewAsType(source, R.id.address_name_tv, "field 'addressNameTv'", ConventionalTextView.class);
    activity.addressMobileTv = Utils.findRequiredViewAsType(source, R.id.address_mobile_tv, "field 'addressMobileTv'", ConventionalTextView.class);
    activity.addressDetailTv = Utils.findRequiredViewAsType(source, R.id.address_detail_tv, "field 'addressDetailTv'", MediumThickTextView.class);
    activity.addressRl = Utils.findRequiredViewAsType(source, R.id.address_rl, "field 'addressRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.address_all, "field 'addressAll' and method 'onClick'");
    activity.addressAll = Utils.castView(view, R.id.address_all, "field 'addressAll'", RelativeLayout.class);
    addressAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    activity.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", ConventionalTextView.class);
    activity.goodsSpecTv = Utils.findRequiredViewAsType(source, R.id.goods_spec_tv, "field 'goodsSpecTv'", ConventionalTextView.class);
    activity.onlyProductIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.only_product_integral_price_tv, "field 'onlyProductIntegralPriceTv'", ConventionalTextView.class);
    activity.productIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.product_integral_price_tv, "field 'productIntegralPriceTv'", ConventionalTextView.class);
    activity.twoPriceLl = Utils.findRequiredViewAsType(source, R.id.two_price_ll, "field 'twoPriceLl'", LinearLayout.class);
    activity.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", ConventionalTextView.class);
    activity.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
    activity.deliveryFeeTv = Utils.findRequiredViewAsType(source, R.id.delivery_fee_tv, "field 'deliveryFeeTv'", ConventionalTextView.class);
    activity.enjoyValueDeductionTv = Utils.findRequiredViewAsType(source, R.id.enjoy_value_deduction_tv, "field 'enjoyValueDeductionTv'", ConventionalTextView.class);
    activity.couponTv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTv'", ConventionalTextView.class);
    activity.walletBalanceTv = Utils.findRequiredViewAsType(source, R.id.wallet_balance_tv, "field 'walletBalanceTv'", ConventionalTextView.class);
    activity.walletBalanceIv = Utils.findRequiredViewAsType(source, R.id.wallet_balance_iv, "field 'walletBalanceIv'", ImageView.class);
    activity.remarkTip = Utils.findRequiredViewAsType(source, R.id.remark_tip, "field 'remarkTip'", MediumThickTextView.class);
    view = Utils.findRequiredView(source, R.id.remark_et, "field 'remarkEt' and method 'checkRemarkEnable'");
    activity.remarkEt = Utils.castView(view, R.id.remark_et, "field 'remarkEt'", ConventionalEditTextView.class);
    remarkEtView = view;
    remarkEtTextWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p1) {
      }

      @Override
      public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
      }

      @Override
      public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        // Called on each text change, whether typed or set in code, with the new text already in
        // place, so checkRemarkEnable can read the current content.
        activity.checkRemarkEnable();
      }
    };
    ((TextView) view).addTextChangedListener(remarkEtTextWatcher);
    activity.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", MediumThickTextView.class);
    activity.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    activity.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", MediumThickTextView.class);
    confirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet_balance_rl, "field 'walletBalanceRl' and method 'onClick'");
    activity.walletBalanceRl = Utils.castView(view, R.id.wallet_balance_rl, "field 'walletBalanceRl'", RelativeLayout.class);
    walletBalanceRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_rl, "field 'couponRl' and method 'onClick'");
    activity.couponRl = Utils.castView(view, R.id.coupon_rl, "field 'couponRl'", RelativeLayout.class);
    couponRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.deliveryFeeRl = Utils.findRequiredViewAsType(source, R.id.delivery_fee_rl, "field 'deliveryFeeRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExchangeSubmitActivity activity = this.activity;
    // A second unbind finds activity already null and throws rather than silently doing nothing.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that the activity is no longer reachable through this object, and so the
    // check above trips on any later call.
    this.activity = null;
    // Nulling every bound field lets the views be collected even if the activity object itself
    // outlives its layout.
    activity.back = null;
    activity.title = null;
    activity.titleRel = null;
    activity.noAddressRl = null;
    activity.rightArrowIv = null;
    activity.addressNameTv = null;
    activity.addressMobileTv = null;
    activity.addressDetailTv = null;
    activity.addressRl = null;
    activity.addressAll = null;
    activity.goodsIv = null;
    activity.goodsNameTv = null;
    activity.goodsSpecTv = null;
    activity.onlyProductIntegralPriceTv = null;
    activity.productIntegralPriceTv = null;
    activity.twoPriceLl = null;
    activity.goodsNumberTv = null;
    activity.bottomRl = null;
    activity.deliveryFeeTv = null;
    activity.enjoyValueDeductionTv = null;
    activity.couponTv = null;
    activity.walletBalanceTv = null;
    activity.walletBalanceIv = null;
    activity.remarkTip = null;
    activity.remarkEt = null;
    activity.totalPriceTv = null;
    activity.retailPriceTv = null;
    activity.confirmBt = null;
    activity.walletBalanceRl = null;
    activity.couponRl = null;
    activity.deliveryFeeRl = null;

    // Listeners are removed because each one holds the activity; leaving them attached would keep
    // it reachable through the views.
    backView.setOnClickListener(null);
    backView = null;
    addressAllView.setOnClickListener(null);
    addressAllView = null;
    ((TextView)remarkEtView).removeTextChangedListener(remarkEtTextWatcher);
    // The watcher reference is dropped only after its removal, since removeTextChangedListener
    // needs that same instance.
    remarkEtTextWatcher = null;
    remarkEtView = null;
    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
    walletBalanceRlView.setOnClickListener(null);
    walletBalanceRlView = null;
    couponRlView.setOnClickListener(null);
    couponRlView = null;
  }
}
