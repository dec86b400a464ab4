/*
 * Gives typed access to the views of the second_tab_dialog layout: a RecyclerView, two plain views
 * and the root LinearLayout. Static factories either inflate that layout or attach to a view tree
 * that is already inflated. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated sibling, so every inflate or bind path
 * ends in one ViewDataBinding call keyed by R.layout.second_tab_dialog. The class declares no
 * bindable variables, so a binding only exposes views.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvato.core.R;

public abstract class SecondTabDialogBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView channelRecycler;

  @NonNull
  public final View close;

  @NonNull
  public final View emptyClickView;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * The subclass has already found these views in the inflated tree; this constructor only stores
   * them and hands _localFieldCount to the base class unchanged.
   */
  protected SecondTabDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView channelRecycler, View close, View emptyClickView, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelRecycler = channelRecycler;
    this.close = close;
    this.emptyClickView = emptyClickView;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static SecondTabDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SecondTabDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SecondTabDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot go straight through to the inflation, so they keep their
    // LayoutInflater meaning.
    return ViewDataBinding.<SecondTabDialogBinding>inflateInternal(inflater, R.layout.second_tab_dialog, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static SecondTabDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent and does not attach, so the caller must add the returned root view
    // to a hierarchy itself.
    return ViewDataBinding.<SecondTabDialogBinding>inflateInternal(inflater, R.layout.second_tab_dialog, null, false, bindingComponent);
  }

  public static SecondTabDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SecondTabDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Reuses an existing view tree instead of inflating, looks it up by this layout's id, and
    // casts the result to this type.
    return (SecondTabDialogBinding)bind(bindingComponent, view, R.layout.second_tab_dialog);
  }
}
