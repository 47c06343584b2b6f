/*
 * A Butter Knife binding that fills ShowImageActivity's ivHead and rl_finish from a root view and
 * sets them back to null in unbind.
 */
package com.quadefen.multipro.huanhuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;

public class ShowImageActivity_ViewBinding implements Unbinder {
  private ShowImageActivity target;

  @UiThread
  public ShowImageActivity_ViewBinding(ShowImageActivity target) {
    // Uses the window's decor view as the root, so both views are looked up in the activity's
    // whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImageActivity_ViewBinding(ShowImageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string is the field name used in that error.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowImageActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.rl_finish = null;
  }
}
