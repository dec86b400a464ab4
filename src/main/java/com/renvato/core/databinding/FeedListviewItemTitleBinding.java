/*
 * Wraps the feed_listview_item_title layout: a text view, a "more" view of type
 * DrawableRightCenterTextView and a divider. The static factories inflate or bind the layout
 * through ViewDataBinding, defaulting the binding component, and the subclass maps the three views
 * into the fields.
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

import com.ralvador.news.view.DrawableRightCenterTextView;
import com.renvato.core.R;

public abstract class FeedListviewItemTitleBinding extends ViewDataBinding {
  /**
   * Filled from the view with id diver1; no id named divider is mapped.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final DrawableRightCenterTextView more;

  @NonNull
  public final TextView text;

  /**
   * Views arrive already cast from the subclass's mapped array and are fixed for the life of the
   * binding.
   */
  protected FeedListviewItemTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, DrawableRightCenterTextView more, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.more = more;
    this.text = text;
  }

  @NonNull
  public static FeedListviewItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedListviewItemTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the root's layout_* attributes take effect only
    // once a container adds the view.
    return (FeedListviewItemTitleBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.feed_listview_item_title, null, false, component);
  }

  @NonNull
  public static FeedListviewItemTitleBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInGroup(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedListviewItemTitleBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root, attachToRoot true also adds the view; false leaves adding to the
    // caller.
    return (FeedListviewItemTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.feed_listview_item_title, root, attachToRoot, component);
  }

  public static FeedListviewItemTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedListviewItemTitleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated feed_listview_item_title view rather than inflating one.
    return (FeedListviewItemTitleBinding)ViewDataBinding.bind(component, view, R.layout.feed_listview_item_title);
  }
}
