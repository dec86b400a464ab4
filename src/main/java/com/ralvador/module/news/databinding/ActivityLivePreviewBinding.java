/*
 * Holds typed references to the live preview layout's SurfaceView and LinearLayout root, has no
 * bindable variables, and offers static inflate and bind entry points. Overloads without a
 * component supply DataBindingUtil's default component. Each path ends in inflateInternal or the
 * base bind with R.layout.activity_live_preview, and the result is cast to this type.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;

public abstract class ActivityLivePreviewBinding extends ViewDataBinding {
  @NonNull
  public final SurfaceView previewSurface;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Both views are stored unchanged in final fields. The implementing class passes them from its
   * mapped array in this order: surface first, root second.
   */
  protected ActivityLivePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SurfaceView previewSurface, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewSurface = previewSurface;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ActivityLivePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with no parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root lets the inflater use its layout params, and attachToRoot then decides
    // whether the tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding built for it.
    return ViewDataBinding.<ActivityLivePreviewBinding>inflateInternal(inflater, R.layout.activity_live_preview, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityLivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLivePreviewBinding>inflateInternal(inflater, R.layout.activity_live_preview, null, false, component);
  }

  public static ActivityLivePreviewBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLivePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base bind which binding class to build for the view.
    return (ActivityLivePreviewBinding)bind(component, view, R.layout.activity_live_preview);
  }
}
