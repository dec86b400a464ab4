/*
 * Abstract binding for item_feed_follow that exposes four views: icon, name, red and rootView. The
 * layout declares no variables, so callers fill these views themselves. The static overloads
 * without a component supply DataBindingUtil's default component, then inflate or bind through
 * ViewDataBinding with this layout id.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class ItemFeedFollowBinding extends ViewDataBinding {
  @NonNull
  public final UnifyImageView icon;

  @NonNull
  public final TextView name;

  /**
   * A plain View. It is typed only as View, so no content is bound to it here, and callers can
   * show or hide it.
   */
  @NonNull
  public final View red;

  /**
   * The inner RelativeLayout with id rootview. It is not the binding root: getRoot() returns the
   * outer LinearLayout held by the implementation.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The views arrive already looked up by the implementation. This constructor only stores them in
   * public final fields.
   */
  protected ItemFeedFollowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UnifyImageView icon, TextView name, View red, RelativeLayout rootView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.name = name;
    this.red = red;
    this.rootView = rootView;
  }

  @NonNull
  public static ItemFeedFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeedFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemFeedFollowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_feed_follow, null, false,
        component);
  }

  @NonNull
  public static ItemFeedFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Preferred in list adapters, where the parent provides layout params without attaching.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeedFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemFeedFollowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_feed_follow, root,
        attachToRoot, component);
  }

  public static ItemFeedFollowBinding bind(@NonNull View view) {
    // Wraps a view already inflated from item_feed_follow.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedFollowBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemFeedFollowBinding) ViewDataBinding.bind(component, view, R.layout.item_feed_follow);
  }
}
