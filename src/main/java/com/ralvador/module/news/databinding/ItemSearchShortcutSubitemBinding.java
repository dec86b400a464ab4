/*
 * Gives typed access to the two views of item_search_shortcut_subitem, a UnifyImageView icon and a
 * TextView text. Factory methods either inflate that layout through inflateInternal or attach to
 * an existing view through bind, both keyed by R.layout.item_search_shortcut_subitem, and cast the
 * result to this type. Overloads that take no component use DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.view.UnifyImageView;

public abstract class ItemSearchShortcutSubitemBinding extends ViewDataBinding {
  @NonNull
  public final UnifyImageView icon;

  @NonNull
  public final TextView text;

  /**
   * icon and text are stored in parameter order, each referencing a view the subclass has already
   * found.
   */
  protected ItemSearchShortcutSubitemBinding(Object component, View view, int localFieldCount,
      UnifyImageView icon, TextView text) {
    super(component, view, localFieldCount);
    this.icon = icon;
    this.text = text;
  }

  /**
   * The view must be the root of an inflated item_search_shortcut_subitem layout, since bind's
   * result is cast to this type.
   */
  public static ItemSearchShortcutSubitemBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchShortcutSubitemBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemSearchShortcutSubitemBinding)bind(bindingComponent, view, R.layout.item_search_shortcut_subitem);
  }

  @NonNull
  public static ItemSearchShortcutSubitemBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchShortcutSubitemBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the new root is added to parent at once; with false, parent only
    // supplies layout params.
    return inflateViewWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchShortcutSubitemBinding inflateViewWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    return (ItemSearchShortcutSubitemBinding)inflateInternal(inflater, R.layout.item_search_shortcut_subitem, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemSearchShortcutSubitemBinding inflateViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (ItemSearchShortcutSubitemBinding)inflateInternal(inflater, R.layout.item_search_shortcut_subitem, null, false, bindingComponent);
  }
}
