/*
 * Holds the views of the publish row and offers static inflate and bind helpers for the
 * item_news_publish layout. Every inflate overload ends in ViewDataBinding.inflateInternal and
 * every bind overload in the superclass bind, both with that layout id. The default-component
 * forms only pass DataBindingUtil.getDefaultComponent() to the deprecated overloads. The view
 * fields are final and set once from slots a subclass has already mapped, so a binding never swaps
 * its views.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.R;

/**
 * Base type for the item_news_publish layout. It holds eleven views and a bindable model, and how the
 * model is used is left to the subclass.
 */
public abstract class ItemNewsPublishBinding extends ViewDataBinding {
  @NonNull
  public final TextView editText;

  @NonNull
  public final ImageView expressionButton;

  @NonNull
  public final ImageView linkButton;

  @NonNull
  public final ImageView photoButton;

  @NonNull
  public final ImageView videoButton;

  @NonNull
  public final ImageView lineView;

  @NonNull
  public final View mainSplit;

  @NonNull
  public final TextView publishButton;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView seeMoreText;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected NewsGsonModel mModel;

  /**
   * Parameters are positional, and a subclass must pass each mapped view in exactly this order.
   * The five ImageViews, or the four TextViews, would be swapped without any error if the order
   * slipped.
   */
  protected ItemNewsPublishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView editText, ImageView expressionButton, ImageView linkButton, ImageView photoButton,
      ImageView videoButton, ImageView lineView, View mainSplit, TextView publishButton, LinearLayout rootLayout,
      TextView seeMoreText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.expressionButton = expressionButton;
    this.linkButton = linkButton;
    this.photoButton = photoButton;
    this.videoButton = videoButton;
    this.lineView = lineView;
    this.mainSplit = mainSplit;
    this.publishButton = publishButton;
    this.rootLayout = rootLayout;
    this.seeMoreText = seeMoreText;
    this.titleText = titleText;
  }

  /**
   * Each subclass decides whether storing the model also schedules a rebind.
   */
  public abstract void setModel(@Nullable NewsGsonModel model);

  @Nullable
  public NewsGsonModel getModel() {
    // Returns the last stored model, or null before one is set.
    return mModel;
  }

  @NonNull
  public static ItemNewsPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true the inflated view is added to root. The result is the binding
    // registered for this layout.
    return (ItemNewsPublishBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_news_publish, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemNewsPublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemNewsPublishBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_news_publish, null, false, bindingComponent);
  }

  public static ItemNewsPublishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewsPublishBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemNewsPublishBinding)bind(bindingComponent, view, R.layout.item_news_publish);
  }
}
