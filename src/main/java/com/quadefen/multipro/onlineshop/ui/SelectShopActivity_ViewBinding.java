/*
 * Butter Knife binding for SelectShopActivity. The constructor finds each annotated view in the
 * layout, casts it into the activity's fields, and sends clicks on the address, both tab views and
 * the back button to onClick through debouncing listeners. unbind later clears those fields and
 * listeners, and it can run only once per binding.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.quadefen.multipro.widget.textview.MediumThickTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SelectShopActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind checks this to detect a second call.
   */
  private SelectShopActivity target;

  /**
   * Clickable views are kept so that unbind can remove their listeners after the activity's fields
   * are cleared.
   */
  private View addressView;
  private View allShopView;
  private View shopBoughtView;
  private View backView;

  @UiThread
  public SelectShopActivity_ViewBinding(SelectShopActivity target) {
    // Uses the window's decor view as the root, so every view id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectShopActivity_ViewBinding(final SelectShopActivity target, View source) {
    this.target = target;

    View view;
    // Throws if small_title is missing or is not a ConventionalTextView. The string names the
    // field in the error message.
    target.smallTitle = Utils.findRequiredViewAsType(source, R.id.small_title, "field 'smallTitle'", ConventionalTextView.class);
    target.smallTitleRl = Utils.findRequiredViewAsType(source, R.id.small_title_rl, "field 'smallTitleRl'", RelativeLayout.class);
    // Found as a plain View first, so the same instance can be cast into the field and then given
    // a click listener.
    view = Utils.findRequiredView(source, R.id.address_tv, "field 'addressTv' and method 'onClick'");
    target.addressTv = Utils.castView(view, R.id.address_tv, "field 'addressTv'", MediumThickTextView.class);
    addressView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled. All four clickable views send their clicks to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_shop_tv, "field 'allShopTv' and method 'onClick'");
    target.allShopTv = Utils.castView(view, R.id.all_shop_tv, "field 'allShopTv'", ConventionalTextView.class);
    allShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_bought_tv, "field 'shopBoughtTv' and method 'onClick'");
    target.shopBoughtTv = Utils.castView(view, R.id.shop_bought_tv, "field 'shopBoughtTv'", ConventionalTextView.class);
    shopBoughtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.noRecordLl = Utils.findRequiredViewAsType(source, R.id.no_record_ll, "field 'noRecordLl'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.shopRv = Utils.findRequiredViewAsType(source, R.id.shop_rv, "field 'shopRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectShopActivity target = this.target;
    // A second unbind throws instead of dereferencing the already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallTitle = null;
    target.smallTitleRl = null;
    target.addressTv = null;
    target.allShopTv = null;
    target.shopBoughtTv = null;
    target.noRecordLl = null;
    target.refreshLayout = null;
    target.backIv = null;
    target.shopRv = null;

    // Removing the listeners breaks the reference from each view back to the target through its
    // anonymous listener.
    addressView.setOnClickListener(null);
    addressView = null;
    allShopView.setOnClickListener(null);
    allShopView = null;
    shopBoughtView.setOnClickListener(null);
    shopBoughtView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
