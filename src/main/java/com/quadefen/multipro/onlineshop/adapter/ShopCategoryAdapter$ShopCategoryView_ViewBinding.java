/*
 * Connects a category row's three views to the fields of a ShopCategoryAdapter.ShopCategoryView
 * holder by looking each id up in the row's root view, and clears those fields again on unbind.
 * The constructor is meant for the UI thread, and unbind works only once per binding.
 */
package com.quadefen.multipro.onlineshop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

public class ShopCategoryAdapter$ShopCategoryView_ViewBinding implements Unbinder {
  private ShopCategoryAdapter.ShopCategoryView target;

  @UiThread
  public ShopCategoryAdapter$ShopCategoryView_ViewBinding(ShopCategoryAdapter.ShopCategoryView target, View source) {
    this.target = target;

    // The description string appears only in the error ButterKnife raises when the id is absent or
    // the view has another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", ConventionalTextView.class);
    target.selectIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'selectIv'", ImageView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCategoryAdapter.ShopCategoryView target = this.target;
    // A second unbind finds target already nulled and throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.selectIv = null;
    target.itemLl = null;
  }
}
