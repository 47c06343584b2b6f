/*
 * Connects each field of a ShopItemAdapter.ShopItemView holder to its view in the shop row layout,
 * and releases them again. The constructor finds eleven views in the source view by id and class
 * and stores them in the holder. unbind nulls the same eleven fields and its own target reference,
 * which allows one unbind per binding.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class ShopItemAdapter$ShopItemView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Its null value marks the bindings as cleared.
   */
  private ShopItemAdapter.ShopItemView target;

  @UiThread
  public ShopItemAdapter$ShopItemView_ViewBinding(ShopItemAdapter.ShopItemView target, View source) {
    this.target = target;

    // Each lookup throws, using the quoted field description, if the id is missing from source or
    // the view is of another class. The layout and the holder's field types must therefore stay in
    // step.
    target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
    target.shopBoughtTv = Utils.findRequiredViewAsType(source, R.id.shop_bought_tv, "field 'shopBoughtTv'", ConventionalTextView.class);
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", MediumThickTextView.class);
    target.shopAddressTv = Utils.findRequiredViewAsType(source, R.id.shop_address_tv, "field 'shopAddressTv'", ConventionalTextView.class);
    target.startDeliveryPriceTv = Utils.findRequiredViewAsType(source, R.id.start_delivery_price_tv, "field 'startDeliveryPriceTv'", ConventionalTextView.class);
    target.perDeliveryPriceTv = Utils.findRequiredViewAsType(source, R.id.per_delivery_price_tv, "field 'perDeliveryPriceTv'", ConventionalTextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance_tv, "field 'distanceTv'", ConventionalTextView.class);
    target.packagePriceTv = Utils.findRequiredViewAsType(source, R.id.package_price_tv, "field 'packagePriceTv'", ConventionalTextView.class);
    // The two image views and itemRl bound here are the click targets that
    // ShopItemAdapter.onBindViewHolder connects to its listener.
    target.shopPhoneIv = Utils.findRequiredViewAsType(source, R.id.shop_phone_iv, "field 'shopPhoneIv'", ImageView.class);
    target.shopAddressIv = Utils.findRequiredViewAsType(source, R.id.shop_address_iv, "field 'shopAddressIv'", ImageView.class);
    target.itemRl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopItemAdapter.ShopItemView target = this.target;
    // Calling unbind a second time reaches this throw, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsIv = null;
    target.shopBoughtTv = null;
    target.shopNameTv = null;
    target.shopAddressTv = null;
    target.startDeliveryPriceTv = null;
    target.perDeliveryPriceTv = null;
    target.distanceTv = null;
    target.packagePriceTv = null;
    target.shopPhoneIv = null;
    target.shopAddressIv = null;
    target.itemRl = null;
  }
}
