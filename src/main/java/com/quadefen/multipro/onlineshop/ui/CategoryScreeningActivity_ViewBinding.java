/*
 * Connects CategoryScreeningActivity's view fields to the views in its layout and routes clicks
 * and text changes back into it. The constructor looks up each view by id, assigns it to the
 * activity and attaches listeners. The three clickable views call onClick, and each price field
 * gets a TextWatcher that calls its own check method. unbind undoes this by nulling the activity's
 * fields and detaching every listener, and it can run only once.
 */
package com.quadefen.multipro.onlineshop.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.textview.ConventionalEditTextView;
import com.quadefen.multipro.widget.textview.ConventionalTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CategoryScreeningActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected with
   * IllegalStateException.
   */
  private CategoryScreeningActivity target;

  /**
   * Each view that carries a listener is kept here so unbind can detach it after the activity's
   * own field has already been nulled.
   */
  private View resetBtView;

  private View completeBtView;

  private View lowestPriceView;

  /**
   * Kept so unbind can pass this exact instance to removeTextChangedListener; highestPriceWatcher
   * is held for the same reason.
   */
  private TextWatcher lowestPriceWatcher;

  private View highestPriceView;

  private TextWatcher highestPriceWatcher;

  private View leftIvView;

  @UiThread
  public CategoryScreeningActivity_ViewBinding(CategoryScreeningActivity target) {
    // Binds from the window's decor view, so setContentView must run first, as it does in the
    // activity's onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryScreeningActivity_ViewBinding(final CategoryScreeningActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from the layout or the view has a different type.
    target.tagFlow = Utils.findRequiredViewAsType(source, R.id.tag_flow, "field 'tagFlow'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.reset_bt, "field 'resetBt' and method 'onClick'");
    target.resetBt = Utils.castView(view, R.id.reset_bt, "field 'resetBt'", ConventionalTextView.class);
    resetBtView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs the
    // re-enable it posts, so a quick double tap calls onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so onClick's switch on its id picks the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_bt, "field 'completeBt' and method 'onClick'");
    target.completeBt = Utils.castView(view, R.id.complete_bt, "field 'completeBt'", ConventionalTextView.class);
    completeBtView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.itemLl = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lowest_price_et, "field 'lowestPriceEt' and method 'checkLowestPrice'");
    target.lowestPriceEt = Utils.castView(view, R.id.lowest_price_et, "field 'lowestPriceEt'", ConventionalEditTextView.class);
    lowestPriceView = view;
    // The watcher only acts in onTextChanged, which also fires on programmatic setText calls such
    // as those in reset.
    lowestPriceWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkLowestPrice();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(lowestPriceWatcher);
    view = Utils.findRequiredView(source, R.id.highest_price_et, "field 'highestPriceEt' and method 'checkHighestPrice'");
    target.highestPriceEt = Utils.castView(view, R.id.highest_price_et, "field 'highestPriceEt'", ConventionalEditTextView.class);
    highestPriceView = view;
    highestPriceWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkHighestPrice();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(highestPriceWatcher);
    view = Utils.findRequiredView(source, R.id.left_iv, "field 'leftIv' and method 'onClick'");
    // leftIv is declared as a plain View, so no castView type check is needed.
    target.leftIv = view;
    leftIvView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryScreeningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagFlow = null;
    target.resetBt = null;
    target.completeBt = null;
    target.itemLl = null;
    target.lowestPriceEt = null;
    target.highestPriceEt = null;
    target.leftIv = null;

    // Listeners are removed through the saved views, since the activity's fields were set to null
    // just above.
    resetBtView.setOnClickListener(null);
    resetBtView = null;
    completeBtView.setOnClickListener(null);
    completeBtView = null;
    ((TextView) lowestPriceView).removeTextChangedListener(lowestPriceWatcher);
    lowestPriceWatcher = null;
    lowestPriceView = null;
    ((TextView) highestPriceView).removeTextChangedListener(highestPriceWatcher);
    highestPriceWatcher = null;
    highestPriceView = null;
    leftIvView.setOnClickListener(null);
    leftIvView = null;
  }
}
