/*
 * Declares the binding for the item_topic_tab layout. It exposes no views and no variables, so
 * beyond the static inflate and bind factories callers get only base ViewDataBinding methods such
 * as getRoot. Overloads without a component argument pass DataBindingUtil's default component to
 * the deprecated variants.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public abstract class ItemTopicTabBinding extends ViewDataBinding {
  protected ItemTopicTabBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemTopicTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root carries no layout params from a
    // container.
    return (ItemTopicTabBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_topic_tab, null, false, component);
  }

  @NonNull
  public static ItemTopicTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; otherwise root only supplies layout
    // params.
    return (ItemTopicTabBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_topic_tab, root, attachToRoot, component);
  }

  public static ItemTopicTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopicTabBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_topic_tab.
    return (ItemTopicTabBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_topic_tab);
  }
}
