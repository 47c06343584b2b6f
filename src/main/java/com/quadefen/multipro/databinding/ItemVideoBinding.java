/*
 * Holds typed references to the six views of the item_video layout: the controller, the cover,
 * image and play ImageViews, the like view and the container. It offers static factories that
 * inflate item_video or attach a binding to a view already inflated from it. Overloads without a
 * component forward DataBindingUtil's default component to the ones that take it, and those pass
 * R.layout.item_video to ViewDataBinding. A concrete subclass resolves the views and hands them to
 * the protected constructor in a fixed parameter order.
 */
package com.quadefen.multipro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.quadefen.multipro.R;
import com.quadefen.multipro.widget.view.ControllerView;
import com.quadefen.multipro.widget.view.LikeView;

public abstract class ItemVideoBinding extends ViewDataBinding {
  @NonNull
  public final ControllerView controller;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LikeView likeview;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Parameters follow the alphabetical order of the fields, not their order in the layout. Three
   * of them share the ImageView type, so passing them in the wrong positions would still compile
   * but swap the cover, image and play views.
   */
  protected ItemVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ControllerView controller, ImageView ivCover, ImageView ivImg, ImageView ivPlay,
      LikeView likeview, RelativeLayout rlContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controller = controller;
    this.ivCover = ivCover;
    this.ivImg = ivImg;
    this.ivPlay = ivPlay;
    this.likeview = likeview;
    this.rlContainer = rlContainer;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent as root with attachToRoot false lets the inflater take layout params from
    // that parent without adding the view to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemVideoBinding>inflateInternal(inflater, R.layout.item_video, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemVideoBinding>inflateInternal(inflater, R.layout.item_video, null, false, component);
  }

  public static ItemVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a general ViewDataBinding for item_video, so the result is cast
    // to this type.
    return (ItemVideoBinding)bind(component, view, R.layout.item_video);
  }
}
