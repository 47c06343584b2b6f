/*
 * Binds FocusActivity's tabLayout and viewPager fields by view id from a given root view, or from
 * the window decor view when none is given; unbind sets both fields and the stored target to null
 * and throws IllegalStateException if it is called a second time.
 */
package com.quadefen.multipro.huanhuo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.quadefen.multipro.R;

public class FocusActivity_ViewBinding implements Unbinder {
  private FocusActivity target;

  @UiThread
  public FocusActivity_ViewBinding(FocusActivity target) {
    // Without an explicit root, views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FocusActivity_ViewBinding(FocusActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
