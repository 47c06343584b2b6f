/*
 * Wires CommonTipOneBtActivity's title and confirmBt fields to views found by id in a source view.
 * Clicks on the confirm button go through a debouncing listener to the activity's onClick. The
 * one-argument constructor uses the window's decor view as the source. unbind clears the fields
 * and the listener, and may run only once.
 */
package com.quadefen.multipro.main;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;

public class CommonTipOneBtActivity_ViewBinding implements Unbinder {
  private CommonTipOneBtActivity target;

  private View viewConfirmBt;

  @UiThread
  public CommonTipOneBtActivity_ViewBinding(CommonTipOneBtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonTipOneBtActivity_ViewBinding(final CommonTipOneBtActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onClick'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", TextView.class);
    // Kept so that unbind can remove the click listener later.
    viewConfirmBt = view;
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
    CommonTipOneBtActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.confirmBt = null;

    viewConfirmBt.setOnClickListener(null);
    viewConfirmBt = null;
  }
}
