/*
 * Gives typed access to the five views of item_subscriptionlist: title and more TextViews, a
 * ViewPager2RecyclerView, a bottom divider ImageView and the RelativeLayout root. The factories
 * inflate that layout through inflateInternal or attach to an existing view through bind, both
 * keyed by R.layout.item_subscriptionlist, and cast the result to this type. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.core.view.ViewPager2RecyclerView;
import com.ralvador.module.news.R;

public abstract class ItemSubscriptionlistBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bottomDivider;

  /**
   * Holds the layout root: ItemSubscriptionlistBindingImpl fills it from slot 0 of its bindings
   * array.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView more;

  @NonNull
  public final ViewPager2RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * more and title are both TextViews, so passing them in the wrong order compiles but binds each
   * field to the other's view.
   */
  protected ItemSubscriptionlistBinding(Object component, View view, int localFieldCount,
      ImageView bottomDivider, RelativeLayout root, TextView more,
      ViewPager2RecyclerView recyclerView, TextView title) {
    super(component, view, localFieldCount);
    this.bottomDivider = bottomDivider;
    this.root = root;
    this.more = more;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  /**
   * The view must be the root of an inflated item_subscriptionlist layout, since bind's result is
   * cast to this type.
   */
  public static ItemSubscriptionlistBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSubscriptionlistBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemSubscriptionlistBinding)bind(bindingComponent, view, R.layout.item_subscriptionlist);
  }

  @NonNull
  public static ItemSubscriptionlistBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against a container.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSubscriptionlistBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateViewWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSubscriptionlistBinding inflateViewWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    return (ItemSubscriptionlistBinding)inflateInternal(inflater, R.layout.item_subscriptionlist, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemSubscriptionlistBinding inflateViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ItemSubscriptionlistBinding)inflateInternal(inflater, R.layout.item_subscriptionlist, null, false, bindingComponent);
  }
}
