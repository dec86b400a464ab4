/*
 * Typed binding for the ads_activity_download_manager layout that exposes its back image, image
 * container and title text as final fields. Its static factories all end in
 * ViewDataBinding.inflateInternal or bind with that layout id. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent(), so callers share one app-wide component unless they
 * pass their own.
 */
package com.ralvador.ads.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.ads.sdk.R;

public abstract class AdsActivityDownloadManagerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView titleBarBack;

  @NonNull
  public final FrameLayout titleBarImageContainer;

  @NonNull
  public final TextView titleBarTitle;

  /**
   * Subclasses pass the views they found in the inflated hierarchy, so the three fields are
   * non-null once construction ends.
   */
  protected AdsActivityDownloadManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView titleBarBack, FrameLayout titleBarImageContainer,
      TextView titleBarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleBarBack = titleBarBack;
    this.titleBarImageContainer = titleBarImageContainer;
    this.titleBarTitle = titleBarTitle;
  }

  @NonNull
  public static AdsActivityDownloadManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the deprecated two-argument overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AdsActivityDownloadManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with a null root there is no
    // parent to attach to.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AdsActivityDownloadManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path reaches here or the next overload, so the layout id appears only in these
    // calls and bind.
    return ViewDataBinding.<AdsActivityDownloadManagerBinding>inflateInternal(inflater, R.layout.ads_activity_download_manager, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static AdsActivityDownloadManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AdsActivityDownloadManagerBinding>inflateInternal(inflater, R.layout.ads_activity_download_manager, null, false, component);
  }

  /**
   * The view must be the root of an inflated ads_activity_download_manager layout, because bind
   * looks it up under that layout id.
   */
  public static AdsActivityDownloadManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdsActivityDownloadManagerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because ViewDataBinding.bind resolves a binding for this layout id, which is
    // a subclass of this type.
    return (AdsActivityDownloadManagerBinding)bind(component, view, R.layout.ads_activity_download_manager);
  }
}
