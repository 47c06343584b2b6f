/*
 * Binds each annotated view of the submit-order activity to its field and connects the four
 * clickable views to the activity's onClick. The two-argument constructor looks up every view
 * under the given root, and the one-argument form uses the window's decor view as that root.
 * unbind reverses the work: it clears the fields and listeners and marks the binding as spent, so
 * a second call throws.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlineSubmitOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings have already been
   * cleared.
   */
  private OnlineSubmitOrderActivity target;

  /**
   * The four clickable views are kept so that unbind can remove their listeners.
   */
  private View backView;

  private View addressAllView;

  private View confirmBtView;

  private View upgradeMembershipBtView;

  @UiThread
  public OnlineSubmitOrderActivity_ViewBinding(OnlineSubmitOrderActivity target) {
    // Uses the activity's whole window as the lookup root, so every bound id must exist somewhere
    // in the content view set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineSubmitOrderActivity_ViewBinding(final OnlineSubmitOrderActivity target,
          View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the message names both the field and the click method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding the view to
    // the activity's onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each of these finds a required view and casts it to the field's type, failing with the named
    // field if the id is missing or has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", ConventionalTextView.class);
    target.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
    target.noAddressRl = Utils.findRequiredViewAsType(source, R.id.no_address_rl, "field 'noAddressRl'", RelativeLayout.class);
    target.rightArrowIv = Utils.findRequiredViewAsType(source, R.id.right_arrow_iv, "field 'rightArrowIv'", ImageView.class);
    target.addressNameTv = Utils.findRequiredViewAsType(source, R.id.address_name_tv, "field 'addressNameTv'", MediumThickTextView.class);
    target.addressMobileTv = Utils.findRequiredViewAsType(source, R.id.address_mobile_tv, "field 'addressMobileTv'", ConventionalTextView.class);
    target.addressDetailTv = Utils.findRequiredViewAsType(source, R.id.address_detail_tv, "field 'addressDetailTv'", MediumThickTextView.class);
    target.addressRl = Utils.findRequiredViewAsType(source, R.id.address_rl, "field 'addressRl'", RelativeLayout.class);
    // The whole address area is the click target for choosing an address, and its field is bound
    // in the same step.
    view = Utils.findRequiredView(source, R.id.address_all, "field 'addressAll' and method 'onClick'");
    target.addressAll = Utils.castView(view, R.id.address_all, "field 'addressAll'", RelativeLayout.class);
    addressAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", MediumThickTextView.class);
    target.goodsRv = Utils.findRequiredViewAsType(source, R.id.goods_rv, "field 'goodsRv'", RecyclerView.class);
    target.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", ConventionalTextView.class);
    target.goodsPriceTypeTv = Utils.findRequiredViewAsType(source, R.id.goods_price_type_tv, "field 'goodsPriceTypeTv'", ConventionalTextView.class);
    target.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_price_tv, "field 'goodsPriceTv'", ConventionalTextView.class);
    target.deliveryFeeTv = Utils.findRequiredViewAsType(source, R.id.delivery_fee_tv, "field 'deliveryFeeTv'", ConventionalTextView.class);
    target.packagingFeeTv = Utils.findRequiredViewAsType(source, R.id.packaging_fee_tv, "field 'packagingFeeTv'", ConventionalTextView.class);
    target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", ConventionalTextView.class);
    // The submit button is bound and wired like the others; enabling or disabling it happens in
    // the activity.
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", MediumThickTextView.class);
    confirmBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upgrade_membership_bt, "field 'upgradeMembershipBt' and method 'onClick'");
    target.upgradeMembershipBt = Utils.castView(view, R.id.upgrade_membership_bt, "field 'upgradeMembershipBt'", MediumThickTextView.class);
    upgradeMembershipBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineSubmitOrderActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity no longer holds references to views from the
    // destroyed layout.
    target.backIv = null;
    target.title = null;
    target.titleRel = null;
    target.noAddressRl = null;
    target.rightArrowIv = null;
    target.addressNameTv = null;
    target.addressMobileTv = null;
    target.addressDetailTv = null;
    target.addressRl = null;
    target.addressAll = null;
    target.shopNameTv = null;
    target.goodsRv = null;
    target.goodsNumberTv = null;
    target.goodsPriceTypeTv = null;
    target.goodsPriceTv = null;
    target.deliveryFeeTv = null;
    target.packagingFeeTv = null;
    target.totalPriceTv = null;
    target.confirmBt = null;
    target.upgradeMembershipBt = null;

    // Each listener captures target, so it is removed from its view before the stored view
    // reference is dropped.
    backView.setOnClickListener(null);
    backView = null;
    addressAllView.setOnClickListener(null);
    addressAllView = null;
    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
    upgradeMembershipBtView.setOnClickListener(null);
    upgradeMembershipBtView = null;
  }
}
