/*
 * Connects SelectShareTypeActivity's six view fields to its layout and sends clicks on five of
 * them to the activity's onClick. Each clickable view is looked up, type-checked, stored in the
 * activity and also kept here so unbind can detach its listener; itemRl is bound without a
 * handler. unbind clears all of this once, and a second call throws.
 */
package com.quadefen.multipro.point.ui;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class SelectShareTypeActivity_ViewBinding implements Unbinder {
  private SelectShareTypeActivity activity;

  /**
   * These fields hold the clickable views only so their listeners can be removed in unbind.
   */
  private View wxFriendsTvView;

  private View wxMomentsTvView;

  private View wxAppletsTvView;

  private View cancelTvView;

  private View copyLinkTvView;

  @UiThread
  public SelectShareTypeActivity_ViewBinding(SelectShareTypeActivity activity) {
    // Looks under the decor view, so the content view must be set first; otherwise
    // findRequiredView throws.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SelectShareTypeActivity_ViewBinding(final SelectShareTypeActivity activity, View source) {
    this.activity = activity;

    View view;
    // A missing id throws IllegalStateException quoting this description, and castView on the next
    // line throws if the view is not a ConventionalTextView.
    view = Utils.findRequiredView(source, R.id.wx_friends_tv, "field 'wxFriendsTv' and method 'onClick'");
    activity.wxFriendsTv = Utils.castView(view, R.id.wx_friends_tv, "field 'wxFriendsTv'", ConventionalTextView.class);
    wxFriendsTvView = view;
    // Debouncing drops clicks that come before the previous click's re-enable runs on the main
    // thread, so taps in that window cannot reach onClick twice and call selectBack a second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same onClick, which distinguishes them by view id.
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_moments_tv, "field 'wxMomentsTv' and method 'onClick'");
    activity.wxMomentsTv = Utils.castView(view, R.id.wx_moments_tv, "field 'wxMomentsTv'", ConventionalTextView.class);
    wxMomentsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_applets_tv, "field 'wxAppletsTv' and method 'onClick'");
    activity.wxAppletsTv = Utils.castView(view, R.id.wx_applets_tv, "field 'wxAppletsTv'", ConventionalTextView.class);
    wxAppletsTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onClick'");
    activity.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", ConventionalTextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    // itemRl has no handler, so it is bound with the combined lookup-and-cast and is not kept for
    // unbind.
    activity.itemRl = Utils.findRequiredViewAsType(source, R.id.item_rl, "field 'itemRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.copy_link_tv, "field 'copyLinkTv' and method 'onClick'");
    activity.copyLinkTv = Utils.castView(view, R.id.copy_link_tv, "field 'copyLinkTv'", ConventionalTextView.class);
    copyLinkTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectShareTypeActivity activity = this.activity;
    if (activity == null) {
      // Guards against a repeated unbind; this.activity is nulled on the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.wxFriendsTv = null;
    activity.wxMomentsTv = null;
    activity.wxAppletsTv = null;
    activity.cancelTv = null;
    activity.itemRl = null;
    activity.copyLinkTv = null;

    // Removing each listener drops its reference to the activity, so the views no longer keep it
    // reachable.
    wxFriendsTvView.setOnClickListener(null);
    wxFriendsTvView = null;
    wxMomentsTvView.setOnClickListener(null);
    wxMomentsTvView = null;
    wxAppletsTvView.setOnClickListener(null);
    wxAppletsTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    copyLinkTvView.setOnClickListener(null);
    copyLinkTvView = null;
  }
}
