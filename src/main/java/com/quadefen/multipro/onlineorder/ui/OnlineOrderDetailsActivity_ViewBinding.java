/*
 * ButterKnife binding for the details activity. The constructor looks up each view by id in the
 * source view, checks it against the field's type and assigns it to the activity's package-private
 * fields. On the five clickable views it installs a DebouncingOnClickListener that forwards to the
 * activity's onClick. It keeps its own references to those five views so unbind can detach their
 * listeners. After unbind, every bound field of the activity is null, and a second unbind throws.
 */
package com.quadefen.multipro.onlineorder.ui;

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OnlineOrderDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Becomes null in unbind; that null is how a repeated unbind is detected.
     */
    private OnlineOrderDetailsActivity activity;

    /**
     * These five are kept apart from the activity's fields so their listeners can still be removed
     * after those fields have been nulled.
     */
    private View backIvView;
    private View cancelOrderBtView;
    private View deleteOrderBtView;
    private View payImmediatelyBtView;
    private View contactMerchantBtView;

    @UiThread
    public OnlineOrderDetailsActivity_ViewBinding(OnlineOrderDetailsActivity activity) {
        // Uses the window's decor view as the search root, so it must run after setContentView has
        // installed the layout.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public OnlineOrderDetailsActivity_ViewBinding(OnlineOrderDetailsActivity activity, View source) {
        this.activity = activity;

        View view;
        // findRequiredView fails with this description, naming both the field and the method, when
        // the id is not in the layout; castView then checks the view against the declared type.
        view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
        activity.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        backIvView = view;
        // Every clickable view gets this same forwarding listener; onClick in the activity
        // dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which does the lookup and the
        // cast in one call.
        activity.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", ConventionalTextView.class);
        activity.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
        activity.addressNameTv = Utils.findRequiredViewAsType(source, R.id.address_name_tv, "field 'addressNameTv'", MediumThickTextView.class);
        activity.addressMobileTv = Utils.findRequiredViewAsType(source, R.id.address_mobile_tv, "field 'addressMobileTv'", ConventionalTextView.class);
        activity.addressDetailTv = Utils.findRequiredViewAsType(source, R.id.address_detail_tv, "field 'addressDetailTv'", MediumThickTextView.class);
        activity.addressRl = Utils.findRequiredViewAsType(source, R.id.address_rl, "field 'addressRl'", RelativeLayout.class);
        activity.addressAll = Utils.findRequiredViewAsType(source, R.id.address_all, "field 'addressAll'", RelativeLayout.class);
        activity.shopNameTv = Utils.findRequiredViewAsType(source, R.id.shop_name_tv, "field 'shopNameTv'", MediumThickTextView.class);
        activity.goodsRv = Utils.findRequiredViewAsType(source, R.id.goods_rv, "field 'goodsRv'", RecyclerView.class);
        activity.goodsNumberTv = Utils.findRequiredViewAsType(source, R.id.goods_number_tv, "field 'goodsNumberTv'", ConventionalTextView.class);
        activity.goodsPriceTypeTv = Utils.findRequiredViewAsType(source, R.id.goods_price_type_tv, "field 'goodsPriceTypeTv'", ConventionalTextView.class);
        activity.goodsPriceTv = Utils.findRequiredViewAsType(source, R.id.goods_price_tv, "field 'goodsPriceTv'", ConventionalTextView.class);
        activity.deliveryFeeTv = Utils.findRequiredViewAsType(source, R.id.delivery_fee_tv, "field 'deliveryFeeTv'", ConventionalTextView.class);
        activity.packagingFeeTv = Utils.findRequiredViewAsType(source, R.id.packaging_fee_tv, "field 'packagingFeeTv'", ConventionalTextView.class);
        activity.totalPriceTv = Utils.findRequiredViewAsType(source, R.id.total_price_tv, "field 'totalPriceTv'", ConventionalTextView.class);
        activity.infoRv = Utils.findRequiredViewAsType(source, R.id.info_rv, "field 'infoRv'", RecyclerView.class);
        // The refresh layout is bound here, before initView in the activity sets its listener.
        activity.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.cancel_order_bt, "field 'cancelOrderBt' and method 'onClick'");
        activity.cancelOrderBt = Utils.castView(view, R.id.cancel_order_bt, "field 'cancelOrderBt'", ConventionalTextView.class);
        cancelOrderBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_order_bt, "field 'deleteOrderBt' and method 'onClick'");
        activity.deleteOrderBt = Utils.castView(view, R.id.delete_order_bt, "field 'deleteOrderBt'", ConventionalTextView.class);
        deleteOrderBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_immediately_bt, "field 'payImmediatelyBt' and method 'onClick'");
        activity.payImmediatelyBt = Utils.castView(view, R.id.pay_immediately_bt, "field 'payImmediatelyBt'", MediumThickTextView.class);
        payImmediatelyBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.contact_merchant_bt, "field 'contactMerchantBt' and method 'onClick'");
        activity.contactMerchantBt = Utils.castView(view, R.id.contact_merchant_bt, "field 'contactMerchantBt'", MediumThickTextView.class);
        contactMerchantBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // bottomBtRl is bound last and has no listener.
        activity.bottomBtRl = Utils.findRequiredViewAsType(source, R.id.bottom_bt_rl, "field 'bottomBtRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Takes a local copy so the fields can be cleared through it after the binding itself lets
        // go of the activity.
        OnlineOrderDetailsActivity target = activity;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;

        // Nulling the fields drops the activity's references to the bound views, so any later use
        // of them fails at once.
        target.backIv = null;
        target.titleTv = null;
        target.titleRel = null;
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
        target.infoRv = null;
        target.refreshLayout = null;
        target.cancelOrderBt = null;
        target.deleteOrderBt = null;
        target.payImmediatelyBt = null;
        target.contactMerchantBt = null;
        target.bottomBtRl = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // back into the activity.
        backIvView.setOnClickListener(null);
        backIvView = null;
        cancelOrderBtView.setOnClickListener(null);
        cancelOrderBtView = null;
        deleteOrderBtView.setOnClickListener(null);
        deleteOrderBtView = null;
        payImmediatelyBtView.setOnClickListener(null);
        payImmediatelyBtView = null;
        contactMerchantBtView.setOnClickListener(null);
        contactMerchantBtView = null;
    }
}
