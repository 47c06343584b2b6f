/*
 * Connects a GoodsOrderView holder to the views of one inflated item layout and later detaches it.
 * The constructor looks up each id under the source view, casts it to the declared class and
 * stores it in the holder's field of the same name; unbind() reverses this by nulling those
 * fields. Both lists must stay in step with the @BindView fields of
 * GoodsOrderAdapter.GoodsOrderView: a field added there needs a lookup here and a reset in
 * unbind().
 */
package com.quadefen.multipro.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.RoundCornerImageView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

/**
 * Unbinder實現類
 */
public class GoodsOrderAdapter$GoodsOrderView_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; unbind() sets it to null so that a second call can be
     * detected.
     */
    private GoodsOrderAdapter.GoodsOrderView target;

    /**
     * Runs on the UI thread while the holder is constructed. Every lookup is required: if an id is
     * absent from source, or the view found is not of the requested class, the lookup throws and
     * the holder is never completed; the quoted field name is used only in that error message.
     */
    @UiThread
    public GoodsOrderAdapter$GoodsOrderView_ViewBinding(GoodsOrderAdapter.GoodsOrderView target, View source) {
        this.target = target;

        target.selfMentionSignIv = Utils.findRequiredViewAsType(source, R.id.self_mention_sign_iv, "field 'selfMentionSignIv'", ImageView.class);
        target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.order_status_tv, "field 'orderStatusTv'", ConventionalTextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", ConventionalTextView.class);
        target.orderNoTv = Utils.findRequiredViewAsType(source, R.id.order_no_tv, "field 'orderNoTv'", ConventionalTextView.class);
        target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
        target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", ConventionalTextView.class);
        target.goodsSpecTv = Utils.findRequiredViewAsType(source, R.id.goods_spec_tv, "field 'goodsSpecTv'", ConventionalTextView.class);
        target.productPriceTv = Utils.findRequiredViewAsType(source, R.id.product_price_tv, "field 'productPriceTv'", ConventionalTextView.class);
        target.onlyProductIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.only_product_integral_price_tv, "field 'onlyProductIntegralPriceTv'", ConventionalTextView.class);
        target.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
        target.productIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.product_integral_price_tv, "field 'productIntegralPriceTv'", ConventionalTextView.class);
        // Layouts are bound as well as text views: twoPriceLl has its visibility chosen by the
        // adapter, and itemLl carries the click that opens order details.
        target.twoPriceLl = Utils.findRequiredViewAsType(source, R.id.two_price_ll, "field 'twoPriceLl'", LinearLayout.class);
        target.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", ConventionalTextView.class);
        target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
        target.contactServiceBt = Utils.findRequiredViewAsType(source, R.id.contact_service_bt, "field 'contactServiceBt'", ConventionalTextView.class);
        target.cancelOrderBt = Utils.findRequiredViewAsType(source, R.id.cancel_order_bt, "field 'cancelOrderBt'", ConventionalTextView.class);
        target.viewLogisticsBt = Utils.findRequiredViewAsType(source, R.id.view_logistics_bt, "field 'viewLogisticsBt'", ConventionalTextView.class);
        target.deleteOrderBt = Utils.findRequiredViewAsType(source, R.id.delete_order_bt, "field 'deleteOrderBt'", ConventionalTextView.class);
        // The buttons from payImmediatelyBt down to anotherOrderBt are looked up as
        // MediumThickTextView, the ones above as ConventionalTextView; the class passed must match
        // what the layout declares.
        target.payImmediatelyBt = Utils.findRequiredViewAsType(source, R.id.pay_immediately_bt, "field 'payImmediatelyBt'", MediumThickTextView.class);
        target.pickupCodeBt = Utils.findRequiredViewAsType(source, R.id.pickup_code_bt, "field 'pickupCodeBt'", MediumThickTextView.class);
        target.confirmReceiptBt = Utils.findRequiredViewAsType(source, R.id.confirm_receipt_bt, "field 'confirmReceiptBt'", MediumThickTextView.class);
        target.verificationCodeBt = Utils.findRequiredViewAsType(source, R.id.verification_code_bt, "field 'verificationCodeBt'", MediumThickTextView.class);
        target.rateNowBt = Utils.findRequiredViewAsType(source, R.id.rate_now_bt, "field 'rateNowBt'", MediumThickTextView.class);
        target.anotherOrderBt = Utils.findRequiredViewAsType(source, R.id.another_order_bt, "field 'anotherOrderBt'", MediumThickTextView.class);
        target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
    }

    /**
     * Detaches the holder from its views. It may run once per binding; a second call finds target
     * null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        GoodsOrderAdapter.GoodsOrderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding's own reference is dropped first so the guard above trips on any later call;
        // the local copy keeps the holder reachable while its fields are reset.
        this.target = null;

        // Each field assigned in the constructor is reset to null here, so the holder no longer
        // refers to the item's views.
        target.selfMentionSignIv = null;
        target.orderStatusTv = null;
        target.timeTv = null;
        target.orderNoTv = null;
        target.goodsIv = null;
        target.goodsNameTv = null;
        target.goodsSpecTv = null;
        target.productPriceTv = null;
        target.onlyProductIntegralPriceTv = null;
        target.retailPriceTv = null;
        target.productIntegralPriceTv = null;
        target.twoPriceLl = null;
        target.goodsNumberTv = null;
        target.bottomRl = null;
        target.contactServiceBt = null;
        target.cancelOrderBt = null;
        target.viewLogisticsBt = null;
        target.deleteOrderBt = null;
        target.payImmediatelyBt = null;
        target.pickupCodeBt = null;
        target.confirmReceiptBt = null;
        target.verificationCodeBt = null;
        target.rateNowBt = null;
        target.anotherOrderBt = null;
        target.itemLl = null;
    }
}
