/*
 * Fills the fragment's WebView and ProgressBar fields from its inflated view by id, and unbind
 * sets both fields back to null.
 */
package com.quadefen.multipro.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;

public class CommonWebFragment_ViewBinding implements Unbinder {
  private CommonWebFragment target;

  @UiThread
  public CommonWebFragment_ViewBinding(CommonWebFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.wv_content = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wv_content'", WebView.class);
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebFragment target = this.target;
    // Target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_content = null;
    target.progress_bar = null;
  }
}
