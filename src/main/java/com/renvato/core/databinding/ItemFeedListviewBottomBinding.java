/*
 * Abstract binding for item_feed_listview_bottom that exposes the layout's divider view and bottom
 * text view, with no bindable variables. The static overloads without a component pass
 * DataBindingUtil's default component down to the versions that call ViewDataBinding with this
 * layout id.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public abstract class ItemFeedListviewBottomBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  /**
   * A TextView whose text is not set by any binding expression, so callers set it directly.
   */
  @NonNull
  public final TextView bottomText;

  /**
   * Stores the views looked up by the implementation. The local field count is passed straight to
   * ViewDataBinding.
   */
  protected ItemFeedListviewBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, TextView bottomText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.bottomText = bottomText;
  }

  @NonNull
  public static ItemFeedListviewBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeedListviewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemFeedListviewBottomBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_feed_listview_bottom, null, false, component);
  }

  @NonNull
  public static ItemFeedListviewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Use when a parent is available so the root gets proper layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeedListviewBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemFeedListviewBottomBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_feed_listview_bottom, root, attachToRoot, component);
  }

  public static ItemFeedListviewBottomBinding bind(@NonNull View view) {
    // Wraps a view already inflated from item_feed_listview_bottom.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedListviewBottomBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemFeedListviewBottomBinding) ViewDataBinding.bind(component, view, R.layout.item_feed_listview_bottom);
  }
}
