/*
 * Holds typed references to the RecyclerView and SwipeRefreshLayout of the fragment_recommend
 * layout. It also offers static factories that either inflate that layout or attach a binding to a
 * view that is already inflated. Each inflate or bind overload without a component argument passes
 * DataBindingUtil's default component to the overload that takes one. That overload hands
 * R.layout.fragment_recommend to ViewDataBinding. A concrete subclass resolves the two views and
 * supplies them through the protected constructor.
 */
package com.quadefen.multipro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadefen.multipro.R;

public abstract class FragmentRecommendBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final SwipeRefreshLayout refreshlayout;

  /**
   * The views are stored in final fields, so a subclass must resolve them before calling this
   * constructor. _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected FragmentRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerview, SwipeRefreshLayout refreshlayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerview = recyclerview;
    this.refreshlayout = refreshlayout;
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRecommendBinding>inflateInternal(inflater, R.layout.fragment_recommend, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root comes back detached, and the caller
    // adds it to a container itself.
    return ViewDataBinding.<FragmentRecommendBinding>inflateInternal(inflater, R.layout.fragment_recommend, null, false, component);
  }

  public static FragmentRecommendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecommendBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a general ViewDataBinding for the given layout id, so the result
    // is cast to this type.
    return (FragmentRecommendBinding)bind(component, view, R.layout.fragment_recommend);
  }
}
