/*
 * Looks up the activity's head image and finish row by id and stores them in its fields, then
 * clears those fields again on unbind.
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

/**
 * Binds ShowQrCodeActivity's views by id, as ButterKnife generates it.
 */
public class ShowQrCodeActivity_ViewBinding implements Unbinder {
  private ShowQrCodeActivity target;

  @UiThread
  public ShowQrCodeActivity_ViewBinding(ShowQrCodeActivity target) {
    // With no explicit root, the ids are searched for under the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowQrCodeActivity_ViewBinding(ShowQrCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted name goes into that error message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowQrCodeActivity target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.rl_finish = null;
  }
}
