/*
 * Declares the two variables of the item_topic_category layout, a nullable main flag and a
 * NewsGsonModel, with getters and abstract setters, plus static factories that inflate or attach
 * the layout. The layout exposes no view fields, so everything shown on screen comes from these
 * variables once the subclass binds them.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.R;

public abstract class ItemTopicCategoryBinding extends ViewDataBinding {
  /**
   * The flag is boxed, so it can be null; once the subclass unboxes it, null gives the same
   * styling as false.
   */
  @Bindable
  protected Boolean mMain;

  @Bindable
  protected NewsGsonModel mNewsModel;

  protected ItemTopicCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemTopicCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the caller must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTopicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTopicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTopicCategoryBinding>inflateInternal(inflater, R.layout.item_topic_category, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemTopicCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTopicCategoryBinding>inflateInternal(inflater, R.layout.item_topic_category, null, false, component);
  }

  public static ItemTopicCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopicCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_topic_category.
    return (ItemTopicCategoryBinding)bind(component, view, R.layout.item_topic_category);
  }

  @Nullable
  public Boolean getMain() {
    // Returns the stored value as it was set, which can be null.
    return mMain;
  }

  /**
   * Implementations store the flag and schedule a refresh of the view's colour and drawables.
   */
  public abstract void setMain(@Nullable Boolean main);

  @Nullable
  public NewsGsonModel getNewsModel() {
    return mNewsModel;
  }

  public abstract void setNewsModel(@Nullable NewsGsonModel newsModel);
}
