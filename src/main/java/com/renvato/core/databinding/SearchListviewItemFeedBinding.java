/*
 * Gives typed access to the five views of search_listview_item_feed as public final fields: a
 * divider View, two UnifyImageView fields named image and medal, and two TextView fields named
 * info and name. There are no bindable variables, so callers set view contents directly through
 * these fields. The short inflate and bind overloads supply the default binding component and call
 * deprecated overloads. Those overloads either inflate this layout or return the binding of a view
 * already inflated from it.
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

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class SearchListviewItemFeedBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final UnifyImageView image;

  @NonNull
  public final TextView info;

  @NonNull
  public final UnifyImageView medal;

  @NonNull
  public final TextView name;

  /**
   * Fields are assigned only here and are final, so a binding refers to the same views for its
   * whole life.
   */
  protected SearchListviewItemFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, UnifyImageView image, TextView info, UnifyImageView medal, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.image = image;
    this.info = info;
    this.medal = medal;
    this.name = name;
  }

  @NonNull
  public static SearchListviewItemFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchListviewItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchListviewItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout parameters, and attachToRoot decides whether the new view is also added
    // to it.
    return ViewDataBinding.<SearchListviewItemFeedBinding>inflateInternal(inflater, R.layout.search_listview_item_feed, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SearchListviewItemFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchListviewItemFeedBinding>inflateInternal(inflater, R.layout.search_listview_item_feed, null, false, component);
  }

  public static SearchListviewItemFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from search_listview_item_feed rather than inflating a new one.
   */
  @Deprecated
  public static SearchListviewItemFeedBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchListviewItemFeedBinding)bind(component, view, R.layout.search_listview_item_feed);
  }
}
