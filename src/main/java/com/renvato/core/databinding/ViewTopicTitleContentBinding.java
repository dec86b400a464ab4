/*
 * Declares the view fields and model slot for the topic title-and-content layout, plus static
 * helpers that inflate that layout or bind an existing view to it and return the matching binding.
 * A concrete subclass supplies setNewsGsonModel and fills the views from the model.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class ViewTopicTitleContentBinding extends ViewDataBinding {

  @NonNull
  public final TextView discussTotalView;

  @NonNull
  public final TextView createdAtView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final UnifyImageView headLogoView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final LinearLayoutCompat headLogoTileLayout;

  @NonNull
  public final TextView headTitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Kept here so getNewsGsonModel can return it; the subclass's setter writes it and also
   * schedules the view update.
   */
  @Bindable
  protected NewsGsonModel mNewsGsonModel;

  /**
   * Each view argument is the one the subclass pulled from the layout's bindings array. The local
   * field count tells the base class how many observable fields it watches.
   */
  protected ViewTopicTitleContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView discussTotalView, TextView createdAtView, TextView descView,
      UnifyImageView headLogoView, ImageView leftIcon, LinearLayoutCompat headLogoTileLayout,
      TextView headTitleView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discussTotalView = discussTotalView;
    this.createdAtView = createdAtView;
    this.descView = descView;
    this.headLogoView = headLogoView;
    this.leftIcon = leftIcon;
    this.headLogoTileLayout = headLogoTileLayout;
    this.headTitleView = headTitleView;
    this.titleView = titleView;
  }

  public abstract void setNewsGsonModel(@Nullable NewsGsonModel newsGsonModel);

  @Nullable
  public NewsGsonModel getNewsGsonModel() {
    return mNewsGsonModel;
  }

  @NonNull
  public static ViewTopicTitleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component and hands off to the overload that does the
    // inflating.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTopicTitleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new layout is added to root; otherwise root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<ViewTopicTitleContentBinding>inflateInternal(inflater, R.layout.view_topic_title_content, root, attachToRoot, component);
  }

  @NonNull
  public static ViewTopicTitleContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewTopicTitleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ViewTopicTitleContentBinding>inflateInternal(inflater, R.layout.view_topic_title_content, null, false, component);
  }

  public static ViewTopicTitleContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTopicTitleContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for the given layout id on this view; the cast holds
    // because that id is this class's layout.
    return (ViewTopicTitleContentBinding)bind(component, view, R.layout.view_topic_title_content);
  }
}
