/*
 * Exposes the views of the feed_item_hot_today layout as final fields: a title, a "more" text
 * inside its own LinearLayout, a ViewPager2RecyclerView and a bottom divider, all under a
 * RelativeLayout root. Callers create the binding through the static inflate, inflateInGroup or
 * bind factories. Each factory defaults the component from DataBindingUtil and delegates to
 * ViewDataBinding, and the subclass supplies the views.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.core.view.ViewPager2RecyclerView;
import com.renvato.core.R;

public abstract class FeedItemHotTodayBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View methods such as setVisibility apply without a cast.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView more;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final ViewPager2RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Receives views that are already cast to these types, and the assignments fix them for the
   * binding's life.
   */
  protected FeedItemHotTodayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, RelativeLayout rootLayout, TextView more, LinearLayout moreLayout,
      ViewPager2RecyclerView recyclerView, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.rootLayout = rootLayout;
    this.more = more;
    this.moreLayout = moreLayout;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @NonNull
  public static FeedItemHotTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedItemHotTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root's layout_* attributes are not applied at inflate time; use
    // inflateInGroup when those params matter.
    return (FeedItemHotTodayBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.feed_item_hot_today, null, false, component);
  }

  @NonNull
  public static FeedItemHotTodayBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInGroup(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedItemHotTodayBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root with attachToRoot false is the usual choice for adapter rows, where the
    // container adds the view itself.
    return (FeedItemHotTodayBinding) ViewDataBinding.inflateInternal(inflater, R.layout.feed_item_hot_today, root, attachToRoot, component);
  }

  public static FeedItemHotTodayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedItemHotTodayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from feed_item_hot_today.
    return (FeedItemHotTodayBinding)ViewDataBinding.bind(component, view, R.layout.feed_item_hot_today);
  }
}
