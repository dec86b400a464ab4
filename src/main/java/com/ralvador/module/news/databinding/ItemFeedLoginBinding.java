/*
 * Holds references to the divider, login button and text views of item_feed_login, and creates
 * instances by inflating that layout or wrapping an existing view of it. Component-free factories
 * look up DataBindingUtil's default component and delegate to the component-taking variants. Those
 * variants cast the result of ViewDataBinding's shared inflate or bind path with this layout's id.
 * A concrete subclass sets the three final view fields through the protected constructor.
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

public abstract class ItemFeedLoginBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, since nothing beyond View is needed from it.
   */
  @NonNull
  public final View dividerView;

  /**
   * A TextView, so click handling set on it works like on any view.
   */
  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView textView;

  /**
   * Subclasses pass the views in the order divider, login button, text.
   */
  protected ItemFeedLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerView, TextView loginButton, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
    this.loginButton = loginButton;
    this.textView = textView;
  }

  @NonNull
  public static ItemFeedLoginBinding inflateView(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the caller must add the returned root.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFeedLoginBinding inflateAttachedView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflateAttachedViewWithComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFeedLoginBinding inflateAttachedViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // With attachToParent false, a non-null root only provides layout parameters. With true, the
    // view is also added to it.
    return (ItemFeedLoginBinding)ViewDataBinding.<ItemFeedLoginBinding>inflateInternal(inflater, R.layout.item_feed_login, root, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemFeedLoginBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemFeedLoginBinding)ViewDataBinding.<ItemFeedLoginBinding>inflateInternal(inflater, R.layout.item_feed_login, null, false, bindingComponent);
  }

  /**
   * Wraps an existing item_feed_login view instead of inflating one.
   */
  public static ItemFeedLoginBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedLoginBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the binding found for that layout id belongs to this class.
    return (ItemFeedLoginBinding)bind(bindingComponent, view, R.layout.item_feed_login);
  }
}
