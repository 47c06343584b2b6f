/*
 * Wires the three views of a HomeCategoryAdapter row into its holder's fields. The constructor
 * looks up each view by id in the row view and checks its type, and it fails if a view is absent
 * or of another type. unbind nulls those fields again and works only once per binding.
 */
package com.quadefen.multipro.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class HomeCategoryAdapter$HomeCategoryView_ViewBinding implements Unbinder {
  private HomeCategoryAdapter.HomeCategoryView target;

  @UiThread
  public HomeCategoryAdapter$HomeCategoryView_ViewBinding(HomeCategoryAdapter.HomeCategoryView target,
      View source) {
    this.target = target;

    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
    target.categoryIv = Utils.findRequiredViewAsType(source, R.id.category_iv, "field 'categoryIv'", ImageView.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTv'", ConventionalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCategoryAdapter.HomeCategoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any second unbind call fail at the check above.
    this.target = null;

    target.itemLl = null;
    target.categoryIv = null;
    target.categoryTv = null;
  }
}
