/*
 * Looks up OnlinePaySuccessActivity's back, title and confirm views under a root view and assigns
 * them to the activity's package-visible fields. Back and confirm get a debouncing listener that
 * forwards to target.onClick. The binding keeps those two views so that unbind can detach the
 * listeners. unbind then nulls the fields and this binding's own references.
 */
package com.quadefen.multipro.onlineorder.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.MediumThickTextView;

public class OnlinePaySuccessActivity_ViewBinding implements Unbinder {
  private OnlinePaySuccessActivity target;

  private View backIvView;

  private View confirmBtView;

  @UiThread
  public OnlinePaySuccessActivity_ViewBinding(OnlinePaySuccessActivity target) {
    // The decor view is the default root and holds everything inside the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlinePaySuccessActivity_ViewBinding(final OnlinePaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws if back_iv is missing from the layout set by setContentView, so each required ID here
    // must exist there.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", MediumThickTextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", MediumThickTextView.class);
    confirmBtView = view;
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
    OnlinePaySuccessActivity target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.confirmBt = null;

    backIvView.setOnClickListener(null);
    backIvView = null;
    confirmBtView.setOnClickListener(null);
    confirmBtView = null;
  }
}
