/*
 * Connects the fields of a GoodsOrderDetailsActivity to views in its layout and sends clicks on
 * fourteen of them to the activity's onClick. The constructor finds each view by resource id under
 * a source view and casts it to the field's type, throwing if the view is missing or has another
 * type. Each clickable view gets a debouncing listener and is also kept in a field of this object.
 * unbind undoes all of this: it nulls every activity field, detaches each listener and drops the
 * kept views. The binding holds a reference to the activity until unbind, and unbind may run only
 * once.
 */
package com.quadefen.multipro.order.ui;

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
import com.quadefen.multipro.widget.textview.CommonTearDownView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GoodsOrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value here means the bindings were
     * already released, and unbind checks it to reject a second call.
     */
    private GoodsOrderDetailsActivity target;

    /**
     * Each View field below keeps one clickable view so that unbind can remove its listener after
     * the matching activity field has been nulled; there is one field for each of the fourteen
     * views whose click goes to target.onClick.
     */
    private View storePhoneRlView;
    private View storeAddressRlView;
    private View contactServiceBtView;
    private View cancelOrderBtView;
    private View viewLogisticsBtView;
    private View deleteOrderBtView;
    private View payImmediatelyBtView;
    private View pickupCodeBtView;
    private View confirmReceiptBtView;
    private View verificationCodeBtView;
    private View rateNowBtView;
    private View anotherOrderBtView;
    private View backIvView;
    private View goodsInfoLlView;

    @UiThread
    public GoodsOrderDetailsActivity_ViewBinding(GoodsOrderDetailsActivity target) {
        // Binds against the window's decor view, so every id looked up below must already be
        // present in the activity's window hierarchy when this runs; if the layout has not been
        // inflated into the window yet, the first lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsOrderDetailsActivity_ViewBinding(final GoodsOrderDetailsActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, it holds the untyped lookup so the same object can be
        // cast into the activity field, kept for unbind and given its listener.
        View view;
        // findRequiredViewAsType does the lookup and the cast in one step; the quoted text is used
        // only in the exception message when the id is absent or the view has another type.
        target.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
        target.addressNameTv = Utils.findRequiredViewAsType(source, R.id.address_name_tv, "field 'addressNameTv'", ConventionalTextView.class);
        target.addressDetailTv = Utils.findRequiredViewAsType(source, R.id.address_detail_tv, "field 'addressDetailTv'", MediumThickTextView.class);
        target.expressDeliveryRl = Utils.findRequiredViewAsType(source, R.id.express_delivery_rl, "field 'expressDeliveryRl'", RelativeLayout.class);
        target.storeNameTv = Utils.findRequiredViewAsType(source, R.id.store_name_tv, "field 'storeNameTv'", MediumThickTextView.class);
        target.storePhoneTv = Utils.findRequiredViewAsType(source, R.id.store_phone_tv, "field 'storePhoneTv'", ConventionalTextView.class);
        // Clickable views are found untyped first, with a message that names both the field and
        // onClick, and are then cast in a separate step.
        view = Utils.findRequiredView(source, R.id.store_phone_rl, "field 'storePhoneRl' and method 'onClick'");
        // castView throws if the found view is not a RelativeLayout and names the field in the
        // message; the untyped view stays in the local for the next two steps.
        target.storePhoneRl = Utils.castView(view, R.id.store_phone_rl, "field 'storePhoneRl'", RelativeLayout.class);
        // Kept here because unbind nulls the activity field before it removes this listener.
        storePhoneRlView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until its posted
        // re-enable runs, so a quick double tap, or taps on two bound views, reach onClick only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All fourteen listeners call the same onClick with the clicked view, so the
                // activity has to tell them apart by the view's id.
                target.onClick(v);
            }
        });
        target.storeAddressTv = Utils.findRequiredViewAsType(source, R.id.store_address_tv, "field 'storeAddressTv'", ConventionalTextView.class);
        // Same four steps as the phone row: untyped lookup, cast into the field, keep for unbind,
        // attach the debounced listener.
        view = Utils.findRequiredView(source, R.id.store_address_rl, "field 'storeAddressRl' and method 'onClick'");
        target.storeAddressRl = Utils.castView(view, R.id.store_address_rl, "field 'storeAddressRl'", RelativeLayout.class);
        storeAddressRlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The class passed to each lookup must match both the field's declared type and the
        // layout's element; a mismatch throws at bind time rather than at first use.
        target.selfMentionRl = Utils.findRequiredViewAsType(source, R.id.self_mention_rl, "field 'selfMentionRl'", LinearLayout.class);
        target.addressAll = Utils.findRequiredViewAsType(source, R.id.address_all, "field 'addressAll'", RelativeLayout.class);
        target.goodsIv = Utils.findRequiredViewAsType(source, R.id.goods_iv, "field 'goodsIv'", RoundCornerImageView.class);
        target.goodsNameTv = Utils.findRequiredViewAsType(source, R.id.goods_name_tv, "field 'goodsNameTv'", ConventionalTextView.class);
        target.goodsSpecTv = Utils.findRequiredViewAsType(source, R.id.goods_spec_tv, "field 'goodsSpecTv'", ConventionalTextView.class);
        target.onlyProductIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.only_product_integral_price_tv, "field 'onlyProductIntegralPriceTv'", ConventionalTextView.class);
        target.productIntegralPriceTv = Utils.findRequiredViewAsType(source, R.id.product_integral_price_tv, "field 'productIntegralPriceTv'", ConventionalTextView.class);
        target.twoPriceLl = Utils.findRequiredViewAsType(source, R.id.two_price_ll, "field 'twoPriceLl'", LinearLayout.class);
        target.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", ConventionalTextView.class);
        target.bottomRl = Utils.findRequiredViewAsType(source, R.id.bottom_rl, "field 'bottomRl'", RelativeLayout.class);
        target.deliveryFeeTv = Utils.findRequiredViewAsType(source, R.id.delivery_fee_tv, "field 'deliveryFeeTv'", ConventionalTextView.class);
        target.enjoyValueDeductionTv = Utils.findRequiredViewAsType(source, R.id.enjoy_value_deduction_tv, "field 'enjoyValueDeductionTv'", ConventionalTextView.class);
        target.enjoyValueDeductionRl = Utils.findRequiredViewAsType(source, R.id.enjoy_value_deduction_rl, "field 'enjoyValueDeductionRl'", RelativeLayout.class);
        target.couponTv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'couponTv'", ConventionalTextView.class);
        target.couponRl = Utils.findRequiredViewAsType(source, R.id.coupon_rl, "field 'couponRl'", RelativeLayout.class);
        target.walletBalanceTv = Utils.findRequiredViewAsType(source, R.id.wallet_balance_tv, "field 'walletBalanceTv'", ConventionalTextView.class);
        target.walletBalanceRl = Utils.findRequiredViewAsType(source, R.id.wallet_balance_rl, "field 'walletBalanceRl'", RelativeLayout.class);
        target.remarkTip = Utils.findRequiredViewAsType(source, R.id.remark_tip, "field 'remarkTip'", MediumThickTextView.class);
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.remark_tv, "field 'remarkTv'", ConventionalTextView.class);
        target.remarkRl = Utils.findRequiredViewAsType(source, R.id.remark_rl, "field 'remarkRl'", RelativeLayout.class);
        // Bound as a plain RecyclerView; nothing here sets an adapter or a layout manager on it.
        target.infoRv = Utils.findRequiredViewAsType(source, R.id.info_rv, "field 'infoRv'", RecyclerView.class);
        // Each button from here through backIv is clickable and goes through the same four steps,
        // each with its own kept-view field.
        view = Utils.findRequiredView(source, R.id.contact_service_bt, "field 'contactServiceBt' and method 'onClick'");
        target.contactServiceBt = Utils.castView(view, R.id.contact_service_bt, "field 'contactServiceBt'", ConventionalTextView.class);
        contactServiceBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel_order_bt, "field 'cancelOrderBt' and method 'onClick'");
        target.cancelOrderBt = Utils.castView(view, R.id.cancel_order_bt, "field 'cancelOrderBt'", ConventionalTextView.class);
        cancelOrderBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_logistics_bt, "field 'viewLogisticsBt' and method 'onClick'");
        target.viewLogisticsBt = Utils.castView(view, R.id.view_logistics_bt, "field 'viewLogisticsBt'", ConventionalTextView.class);
        viewLogisticsBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_order_bt, "field 'deleteOrderBt' and method 'onClick'");
        target.deleteOrderBt = Utils.castView(view, R.id.delete_order_bt, "field 'deleteOrderBt'", ConventionalTextView.class);
        deleteOrderBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From payImmediatelyBt on, the buttons are cast to MediumThickTextView and the earlier
        // ones to ConventionalTextView; if a button's element changes in the layout, the type here
        // must change with it.
        view = Utils.findRequiredView(source, R.id.pay_immediately_bt, "field 'payImmediatelyBt' and method 'onClick'");
        target.payImmediatelyBt = Utils.castView(view, R.id.pay_immediately_bt, "field 'payImmediatelyBt'", MediumThickTextView.class);
        payImmediatelyBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pickup_code_bt, "field 'pickupCodeBt' and method 'onClick'");
        target.pickupCodeBt = Utils.castView(view, R.id.pickup_code_bt, "field 'pickupCodeBt'", MediumThickTextView.class);
        pickupCodeBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_receipt_bt, "field 'confirmReceiptBt' and method 'onClick'");
        target.confirmReceiptBt = Utils.castView(view, R.id.confirm_receipt_bt, "field 'confirmReceiptBt'", MediumThickTextView.class);
        confirmReceiptBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.verification_code_bt, "field 'verificationCodeBt' and method 'onClick'");
        target.verificationCodeBt = Utils.castView(view, R.id.verification_code_bt, "field 'verificationCodeBt'", MediumThickTextView.class);
        verificationCodeBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rate_now_bt, "field 'rateNowBt' and method 'onClick'");
        target.rateNowBt = Utils.castView(view, R.id.rate_now_bt, "field 'rateNowBt'", MediumThickTextView.class);
        rateNowBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.another_order_bt, "field 'anotherOrderBt' and method 'onClick'");
        target.anotherOrderBt = Utils.castView(view, R.id.another_order_bt, "field 'anotherOrderBt'", MediumThickTextView.class);
        anotherOrderBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
        // backIv is cast to ImageView, yet its click goes to the same onClick as the text buttons.
        target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        backIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Plain lookups with no listener resume here, down to the last clickable view.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", ConventionalTextView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.addressPhoneTv = Utils.findRequiredViewAsType(source, R.id.address_phone_tv, "field 'addressPhoneTv'", ConventionalTextView.class);
        target.deliveryFeeRl = Utils.findRequiredViewAsType(source, R.id.delivery_fee_rl, "field 'deliveryFeeRl'", RelativeLayout.class);
        target.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", ConventionalTextView.class);
        target.bottomBtRl = Utils.findRequiredViewAsType(source, R.id.bottom_bt_rl, "field 'bottomBtRl'", RelativeLayout.class);
        target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CommonTearDownView.class);
        target.countDownLl = Utils.findRequiredViewAsType(source, R.id.count_down_ll, "field 'countDownLl'", LinearLayout.class);
        target.retailPriceTv = Utils.findRequiredViewAsType(source, R.id.retail_price_tv, "field 'retailPriceTv'", ConventionalTextView.class);
        target.productPriceTv = Utils.findRequiredViewAsType(source, R.id.product_price_tv, "field 'productPriceTv'", ConventionalTextView.class);
        target.commodityTotalTv = Utils.findRequiredViewAsType(source, R.id.commodity_total_tv, "field 'commodityTotalTv'", ConventionalTextView.class);
        target.commodityTotalRl = Utils.findRequiredViewAsType(source, R.id.commodity_total_rl, "field 'commodityTotalRl'", RelativeLayout.class);
        // goodsInfoLl is the last clickable view and the fourteenth one kept for unbind.
        view = Utils.findRequiredView(source, R.id.goods_info_ll, "field 'goodsInfoLl' and method 'onClick'");
        target.goodsInfoLl = Utils.castView(view, R.id.goods_info_ll, "field 'goodsInfoLl'", LinearLayout.class);
        goodsInfoLlView = view;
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
        GoodsOrderDetailsActivity target = this.target;
        // A second call finds target already null and throws, so the release below runs at most
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are released, so a later call is rejected even if something
        // below throws.
        this.target = null;

        // After this the activity's view fields are all null, so code in the activity that reads
        // them after unbind gets null.
        target.titleRel = null;
        target.addressNameTv = null;
        target.addressDetailTv = null;
        target.expressDeliveryRl = null;
        target.storeNameTv = null;
        target.storePhoneTv = null;
        target.storePhoneRl = null;
        target.storeAddressTv = null;
        target.storeAddressRl = null;
        target.selfMentionRl = null;
        target.addressAll = null;
        target.goodsIv = null;
        target.goodsNameTv = null;
        target.goodsSpecTv = null;
        target.onlyProductIntegralPriceTv = null;
        target.productIntegralPriceTv = null;
        target.twoPriceLl = null;
        target.goodsNumberTv = null;
        target.bottomRl = null;
        target.deliveryFeeTv = null;
        target.enjoyValueDeductionTv = null;
        target.enjoyValueDeductionRl = null;
        target.couponTv = null;
        target.couponRl = null;
        target.walletBalanceTv = null;
        target.walletBalanceRl = null;
        target.remarkTip = null;
        target.remarkTv = null;
        target.remarkRl = null;
        target.infoRv = null;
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
        target.backIv = null;
        target.titleTv = null;
        target.scrollview = null;
        target.refreshLayout = null;
        target.addressPhoneTv = null;
        target.deliveryFeeRl = null;
        target.totalPriceTv = null;
        target.bottomBtRl = null;
        target.countDown = null;
        target.countDownLl = null;
        target.retailPriceTv = null;
        target.productPriceTv = null;
        target.commodityTotalTv = null;
        target.commodityTotalRl = null;
        target.goodsInfoLl = null;

        // The anonymous listeners capture target, so leaving them attached would keep the activity
        // reachable through these views after unbind.
        storePhoneRlView.setOnClickListener(null);
        // Each kept view is dropped right after its listener is removed, in the same order as in
        // the constructor.
        storePhoneRlView = null;
        storeAddressRlView.setOnClickListener(null);
        storeAddressRlView = null;
        contactServiceBtView.setOnClickListener(null);
        contactServiceBtView = null;
        cancelOrderBtView.setOnClickListener(null);
        cancelOrderBtView = null;
        viewLogisticsBtView.setOnClickListener(null);
        viewLogisticsBtView = null;
        deleteOrderBtView.setOnClickListener(null);
        deleteOrderBtView = null;
        payImmediatelyBtView.setOnClickListener(null);
        payImmediatelyBtView = null;
        pickupCodeBtView.setOnClickListener(null);
        pickupCodeBtView = null;
        confirmReceiptBtView.setOnClickListener(null);
        confirmReceiptBtView = null;
        verificationCodeBtView.setOnClickListener(null);
        verificationCodeBtView = null;
        rateNowBtView.setOnClickListener(null);
        rateNowBtView = null;
        anotherOrderBtView.setOnClickListener(null);
        anotherOrderBtView = null;
        backIvView.setOnClickListener(null);
        backIvView = null;
        // Last pair; a new clickable binding needs its own kept-view field above and its own pair
        // of lines here, or its listener stays attached after unbind.
        goodsInfoLlView.setOnClickListener(null);
        goodsInfoLlView = null;
    }
}
