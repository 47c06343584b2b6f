/*
 * Looks up every view field of OnlineOrderListActivity by id, checks each view's type, and routes
 * clicks on the back arrow to the activity's onClick. The one-argument constructor searches the
 * window's decor view, and the other searches any root it is given. unbind clears the activity
 * reference, nulls every field and detaches the click listener, and may run only once.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlineOrderListActivity_ViewBinding implements Unbinder {
    private OnlineOrderListActivity activity;

    /**
     * Kept so unbind can remove the click listener from the back arrow after the activity's field
     * has been nulled.
     */
    private View backClickView;

    @UiThread
    public OnlineOrderListActivity_ViewBinding(OnlineOrderListActivity activity) {
        // The decor view is the root of the whole window, so every id set by setContentView lies
        // below it; this only works once setContentView has run, as in onCreate.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public OnlineOrderListActivity_ViewBinding(OnlineOrderListActivity activity, View source) {
        this.activity = activity;

        View view;
        // The back arrow is looked up untyped first because the same view serves as the typed
        // field and as the click target; the description names both in a missing-view error.
        view = Utils.findRequiredView(source,R.id.back_iv, "field 'backIv' and method 'onClick'");
        activity.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
        backClickView = view;
        // The debouncing listener ignores a click that arrives right after another one, so a quick
        // double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        activity.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", MediumThickTextView.class);
        activity.orderAllTv = Utils.findRequiredViewAsType(source, R.id.order_all_tv, "field 'orderAllTv'", ConventionalTextView.class);
        // Indicator views are bound as plain View, since the activity only changes their
        // visibility.
        activity.orderAllIv = Utils.findRequiredView(source, R.id.order_all_iv, "field 'orderAllIv'");
        activity.orderAllRl = Utils.findRequiredViewAsType(source, R.id.order_all_rl, "field 'orderAllRl'", RelativeLayout.class);
        activity.pendingOrderTv = Utils.findRequiredViewAsType(source, R.id.pending_order_tv, "field 'pendingOrderTv'", ConventionalTextView.class);
        activity.pendingReviewIv = Utils.findRequiredView(source, R.id.pending_review_iv, "field 'pendingReviewIv'");
        activity.pendingOrderRl = Utils.findRequiredViewAsType(source, R.id.pending_order_rl, "field 'pendingOrderRl'", RelativeLayout.class);
        activity.orderProcessingTv = Utils.findRequiredViewAsType(source, R.id.order_processing_tv, "field 'orderProcessingTv'", ConventionalTextView.class);
        activity.orderProcessingIv = Utils.findRequiredView(source, R.id.order_processing_iv, "field 'orderProcessingIv'");
        activity.orderProcessingRl = Utils.findRequiredViewAsType(source, R.id.order_processing_rl, "field 'orderProcessingRl'", RelativeLayout.class);
        activity.orderCompletedTv = Utils.findRequiredViewAsType(source, R.id.order_completed_tv, "field 'orderCompletedTv'", ConventionalTextView.class);
        activity.orderCompletedIv = Utils.findRequiredView(source, R.id.order_completed_iv, "field 'orderCompletedIv'");
        activity.orderCompletedRl = Utils.findRequiredViewAsType(source, R.id.order_completed_rl, "field 'orderCompletedRl'", RelativeLayout.class);
        activity.orderClosedTv = Utils.findRequiredViewAsType(source, R.id.order_closed_tv, "field 'orderClosedTv'", ConventionalTextView.class);
        activity.orderClosedIv = Utils.findRequiredView(source, R.id.order_closed_iv, "field 'orderClosedIv'");
        activity.orderClosedRl = Utils.findRequiredViewAsType(source, R.id.order_closed_rl, "field 'orderClosedRl'", RelativeLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        activity.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        OnlineOrderListActivity activity = this.activity;
        // A null reference means unbind already ran; calling it again is treated as an error
        // rather than passing silently.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.backIv = null;
        activity.titleTv = null;
        activity.orderAllTv = null;
        activity.orderAllIv = null;
        activity.orderAllRl = null;
        activity.pendingOrderTv = null;
        activity.pendingReviewIv = null;
        activity.pendingOrderRl = null;
        activity.orderProcessingTv = null;
        activity.orderProcessingIv = null;
        activity.orderProcessingRl = null;
        activity.orderCompletedTv = null;
        activity.orderCompletedIv = null;
        activity.orderCompletedRl = null;
        activity.orderClosedTv = null;
        activity.orderClosedIv = null;
        activity.orderClosedRl = null;
        activity.viewPager = null;
        activity.itemLl = null;

        // Removing the listener drops the anonymous listener's hold on the activity, so the back
        // arrow no longer points back to it after unbinding.
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
