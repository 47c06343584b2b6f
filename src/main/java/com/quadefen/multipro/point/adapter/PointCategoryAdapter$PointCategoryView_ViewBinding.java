/*
 * Binds the title, selection icon and clickable container of one category row to
 * PointCategoryView's fields, and unbind clears them, allowed only once.
 */
package com.quadefen.multipro.point.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;

/**
 * ButterKnife.bind finds this class by its outer-dollar-holder_ViewBinding name, so it must be
 * renamed together with either class.
 */
public class PointCategoryAdapter$PointCategoryView_ViewBinding implements Unbinder {
  private PointCategoryAdapter.PointCategoryView target;

  @UiThread
  public PointCategoryAdapter$PointCategoryView_ViewBinding(PointCategoryAdapter.PointCategoryView target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is missing or
    // of another class.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", ConventionalTextView.class);
    target.selectIv = Utils.findRequiredViewAsType(source, R.id.select_iv, "field 'selectIv'", ImageView.class);
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointCategoryAdapter.PointCategoryView target = this.target;
    // A repeat unbind fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.selectIv = null;
    target.itemLl = null;
  }
}
