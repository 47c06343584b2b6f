/*
 * Connects GoodsOrderListActivity's annotated fields to views in its layout and routes back-button
 * clicks to its onClick; unbind undoes both. The constructor looks up every view by id under a
 * root view and assigns it straight onto the activity's package-visible fields. A lookup fails
 * when a view is missing or has the wrong type. unbind must run at most once: it clears the target
 * reference first, so a second call throws, then nulls each field and detaches the click listener.
 */
package com.quadefen.multipro.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class GoodsOrderListActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is null after unbind, which is how a repeated unbind is
     * detected.
     */
    private GoodsOrderListActivity target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View backView;

    @UiThread
    public GoodsOrderListActivity_ViewBinding(GoodsOrderListActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsOrderListActivity_ViewBinding(final GoodsOrderListActivity target, View source) {
        this.target = target;

        target.smallTitle = Utils.findRequiredViewAsType(source, R.id.small_title, "field 'smallTitle'", ConventionalTextView.class);
        target.smallTitleRl = Utils.findRequiredViewAsType(source, R.id.small_title_rl, "field 'smallTitleRl'", RelativeLayout.class);
        // Found without a cast first because the same view is both stored as a field and given a
        // click listener; the description names both uses for the error message.
        View view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // Debouncing drops further clicks that follow the first in quick succession, so a double
        // tap on back does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", ConventionalEditTextView.class);
        target.titleRel = Utils.findRequiredViewAsType(source, R.id.title_rel, "field 'titleRel'", RelativeLayout.class);
        target.orderAllTv = Utils.findRequiredViewAsType(source, R.id.order_all_tv, "field 'orderAllTv'", ConventionalTextView.class);
        // Indicator views are bound as plain View, since the activity only changes their
        // visibility.
        target.orderAllIv = Utils.findRequiredView(source, R.id.order_all_iv, "field 'orderAllIv'");
        target.orderAllRl = Utils.findRequiredViewAsType(source, R.id.order_all_rl, "field 'orderAllRl'", RelativeLayout.class);
        target.orderPendingPaymentTv = Utils.findRequiredViewAsType(source, R.id.order_pending_payment_tv, "field 'orderPendingPaymentTv'", ConventionalTextView.class);
        target.orderPendingPaymentIv = Utils.findRequiredView(source, R.id.order_pending_payment_iv, "field 'orderPendingPaymentIv'");
        target.orderPendingPaymentRl = Utils.findRequiredViewAsType(source, R.id.order_pending_payment_rl, "field 'orderPendingPaymentRl'", RelativeLayout.class);
        target.orderProcessingTv = Utils.findRequiredViewAsType(source, R.id.order_processing_tv, "field 'orderProcessingTv'", ConventionalTextView.class);
        target.orderProcessingIv = Utils.findRequiredView(source, R.id.order_processing_iv, "field 'orderProcessingIv'");
        target.orderProcessingRl = Utils.findRequiredViewAsType(source, R.id.order_processing_rl, "field 'orderProcessingRl'", RelativeLayout.class);
        target.orderCompletedTv = Utils.findRequiredViewAsType(source, R.id.order_completed_tv, "field 'orderCompletedTv'", ConventionalTextView.class);
        target.orderCompletedIv = Utils.findRequiredView(source, R.id.order_completed_iv, "field 'orderCompletedIv'");
        target.orderCompletedRl = Utils.findRequiredViewAsType(source, R.id.order_completed_rl, "field 'orderCompletedRl'", RelativeLayout.class);
        target.orderClosedTv = Utils.findRequiredViewAsType(source, R.id.order_closed_tv, "field 'orderClosedTv'", ConventionalTextView.class);
        target.orderClosedIv = Utils.findRequiredView(source, R.id.order_closed_iv, "field 'orderClosedIv'");
        target.orderClosedRl = Utils.findRequiredViewAsType(source, R.id.order_closed_rl, "field 'orderClosedRl'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the activity's fields are nulled
        // through it.
        GoodsOrderListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.smallTitle = null;
        target.smallTitleRl = null;
        target.back = null;
        target.searchEt = null;
        target.titleRel = null;
        target.orderAllTv = null;
        target.orderAllIv = null;
        target.orderAllRl = null;
        target.orderPendingPaymentTv = null;
        target.orderPendingPaymentIv = null;
        target.orderPendingPaymentRl = null;
        target.orderProcessingTv = null;
        target.orderProcessingIv = null;
        target.orderProcessingRl = null;
        target.orderCompletedTv = null;
        target.orderCompletedIv = null;
        target.orderCompletedRl = null;
        target.orderClosedTv = null;
        target.orderClosedIv = null;
        target.orderClosedRl = null;
        target.viewPager = null;

        // Detaches the listener so the back view no longer holds the anonymous class that refers
        // to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
