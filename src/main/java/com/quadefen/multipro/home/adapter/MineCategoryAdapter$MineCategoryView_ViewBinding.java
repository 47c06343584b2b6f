/*
 * Binds the three views of a MineCategoryAdapter row to its holder's fields. Each view is found by
 * id in the row and checked for its type, and the lookup fails if a view is missing. unbind clears
 * the fields and may be called just once; a repeat call throws IllegalStateException.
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

public class MineCategoryAdapter$MineCategoryView_ViewBinding implements Unbinder {
  private MineCategoryAdapter.MineCategoryView target;

  @UiThread
  public MineCategoryAdapter$MineCategoryView_ViewBinding(MineCategoryAdapter.MineCategoryView target,
      View source) {
    this.target = target;

    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
    target.categoryIv = Utils.findRequiredViewAsType(source, R.id.category_iv, "field 'categoryIv'", ImageView.class);
    target.categoryTv = Utils.findRequiredViewAsType(source, R.id.category_tv, "field 'categoryTv'", ConventionalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCategoryAdapter.MineCategoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target here is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.itemLl = null;
    target.categoryIv = null;
    target.categoryTv = null;
  }
}
