/*
 * Binds HuanhuoHomeActivityNew's viewPager field by id, from the window decor view when no root is
 * given; unbind sets that field and the stored target to null and throws IllegalStateException on
 * a second call.
 */
package com.quadefen.multipro.huanhuo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;

public class HuanhuoHomeActivityNew_ViewBinding implements Unbinder {
  private HuanhuoHomeActivityNew target;

  @UiThread
  public HuanhuoHomeActivityNew_ViewBinding(HuanhuoHomeActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuanhuoHomeActivityNew_ViewBinding(HuanhuoHomeActivityNew target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout has no view with this id or the view
    // has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuanhuoHomeActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
