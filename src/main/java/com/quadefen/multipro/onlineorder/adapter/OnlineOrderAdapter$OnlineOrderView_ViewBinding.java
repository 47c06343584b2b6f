/*
 * Connects the views of one order row to the fields of an OnlineOrderAdapter.OnlineOrderView
 * holder, and later disconnects them. The constructor looks up each view by its id in the given
 * root view and writes it into the matching holder field. unbind drops the stored holder reference
 * and then nulls every field the constructor set. The two calls are meant to pair up: one
 * construction, then at most one unbind.
 */
package com.quadefen.multipro.onlineorder.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlineOrderAdapter$OnlineOrderView_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null once unbind has run, and that null is how
   * a second unbind is detected.
   */
  private OnlineOrderAdapter.OnlineOrderView target;

  @UiThread
  public OnlineOrderAdapter$OnlineOrderView_ViewBinding(OnlineOrderAdapter.OnlineOrderView target,
      View source) {
    this.target = target;

    // Each lookup is required. If an id is missing from source, or the view is not of the named
    // class, the lookup throws an exception naming the field given in the quoted text. The
    // layout's ids and view classes must therefore stay in step with the holder's declarations.
    target.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", MediumThickTextView.class);
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.order_status_tv, "field 'orderStatusTv'", ConventionalTextView.class);
    target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", ConventionalTextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", ConventionalTextView.class);
    target.goodsTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_total_price_tv, "field 'goodsTotalPriceTv'", MediumThickTextView.class);
    target.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", MediumThickTextView.class);
    target.priceLl = Utils.findRequiredViewAsType(source, R.id.price_ll, "field 'priceLl'", LinearLayout.class);
    target.imageRv = Utils.findRequiredViewAsType(source, R.id.image_rv, "field 'imageRv'", RecyclerView.class);
    target.cancelOrderBt = Utils.findRequiredViewAsType(source, R.id.cancel_order_bt, "field 'cancelOrderBt'", ConventionalTextView.class);
    target.deleteOrderBt = Utils.findRequiredViewAsType(source, R.id.delete_order_bt, "field 'deleteOrderBt'", ConventionalTextView.class);
    target.payImmediatelyBt = Utils.findRequiredViewAsType(source, R.id.pay_immediately_bt, "field 'payImmediatelyBt'", MediumThickTextView.class);
    target.contactMerchantBt = Utils.findRequiredViewAsType(source, R.id.contact_merchant_bt, "field 'contactMerchantBt'", MediumThickTextView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineOrderAdapter.OnlineOrderView target = this.target;
    // Calling unbind a second time throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views. This list must match
    // the constructor's assignments field for field.
    target.shopNameTv = null;
    target.orderStatusTv = null;
    target.orderNoTv = null;
    target.timeTv = null;
    target.goodsTotalPriceTv = null;
    target.goodsNumberTv = null;
    target.priceLl = null;
    target.imageRv = null;
    target.cancelOrderBt = null;
    target.deleteOrderBt = null;
    target.payImmediatelyBt = null;
    target.contactMerchantBt = null;
    target.itemLl = null;
  }
}
