/*
 * Gives typed access to the name text and root linear layout of item_daren_team, and builds
 * instances by inflating that layout or wrapping an existing view of it. The component-free entry
 * points look up DataBindingUtil's default component and forward to the component-taking variants.
 * Those variants cast the result of ViewDataBinding's inflate or bind path to this type. The view
 * fields are set once, through the protected constructor a subclass calls.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;

public abstract class ItemDarenTeamBinding extends ViewDataBinding {
  @NonNull
  public final TextView nameText;

  /**
   * References the layout's root, so its parent decides the row's placement.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Argument order is name text first, then root layout, and subclasses must follow it.
   */
  protected ItemDarenTeamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static ItemDarenTeamBinding inflateView(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root has no parent until the caller
    // adds it.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDarenTeamBinding inflateAttachedView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflateAttachedViewWithComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDarenTeamBinding inflateAttachedViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // When attachToParent is true the inflated view is added to root; otherwise root, if any, is
    // only used for layout parameters.
    return (ItemDarenTeamBinding)ViewDataBinding.<ItemDarenTeamBinding>inflateInternal(inflater, R.layout.item_daren_team, root, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemDarenTeamBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemDarenTeamBinding)ViewDataBinding.<ItemDarenTeamBinding>inflateInternal(inflater, R.layout.item_daren_team, null, false, bindingComponent);
  }

  /**
   * Binds a view that was already inflated from item_daren_team rather than creating a new one.
   */
  public static ItemDarenTeamBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDarenTeamBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemDarenTeamBinding)bind(bindingComponent, view, R.layout.item_daren_team);
  }
}
