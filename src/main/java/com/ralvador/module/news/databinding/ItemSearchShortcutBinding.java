/*
 * Gives typed access to the views of the item_search_shortcut layout, which exposes one
 * LinearLayout. The static factories either inflate that layout or attach to a view tree that
 * already exists. Inflation goes through inflateInternal and attaching goes through bind, both
 * keyed by R.layout.item_search_shortcut, and the result is cast to this type. Overloads without a
 * component argument fill it in with DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;

public abstract class ItemSearchShortcutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linear;

  /**
   * The view arrives already looked up by the subclass and is stored as given; localFieldCount
   * goes straight to ViewDataBinding.
   */
  protected ItemSearchShortcutBinding(Object component, View view, int localFieldCount,
      LinearLayout linear) {
    super(component, view, localFieldCount);
    this.linear = linear;
  }

  /**
   * Attaches to an already inflated view instead of creating one, so the view must be the root of
   * an inflated item_search_shortcut layout, since bind's result is cast to this type.
   */
  public static ItemSearchShortcutBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchShortcutBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemSearchShortcutBinding)bind(bindingComponent, view, R.layout.item_search_shortcut);
  }

  @NonNull
  public static ItemSearchShortcutBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout params are not resolved against any
    // container.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchShortcutBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflateViewWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchShortcutBinding inflateViewWithParentAndComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
    return (ItemSearchShortcutBinding)inflateInternal(inflater, R.layout.item_search_shortcut, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemSearchShortcutBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemSearchShortcutBinding)inflateInternal(inflater, R.layout.item_search_shortcut, null, false, bindingComponent);
  }
}
