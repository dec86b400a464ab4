/*
 * Gives typed access to the views of the item_hot_topic layout and to the news model shown in it.
 * Static inflate and bind methods create an instance, either by inflating the layout or by
 * wrapping an already inflated view, and a concrete subclass supplies the view references through
 * the constructor. The news model is held in a bindable field, and subclasses decide through
 * setNewsModel how it reaches the views.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;

public abstract class ItemHotTopicBinding extends ViewDataBinding {
  @NonNull
  public final View dividerView;

  @NonNull
  public final UnifyImageView topicImage;

  @NonNull
  public final UnifyImageView avatarImage;

  @NonNull
  public final UnifyImageView firstImage;

  @NonNull
  public final UnifyImageView secondImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout imageRowLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final LinearLayout statsLayout;

  @NonNull
  public final TextView commentCountText;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final LinearLayout bottomLayout;

  @Bindable
  protected NewsGsonModel mNewsModel;

  protected ItemHotTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerView, UnifyImageView topicImage, UnifyImageView avatarImage,
      UnifyImageView firstImage, UnifyImageView secondImage, TextView titleText,
      TextView summaryText, TextView authorText, TextView timeText, RelativeLayout headerLayout,
      LinearLayout imageRowLayout, LinearLayout contentLayout, LinearLayout footerLayout,
      LinearLayout tagLayout, LinearLayout statsLayout, TextView commentCountText,
      TextView likeCountText, LinearLayout bottomLayout) {
    // The base class must be set up with the component, root and count of observed fields before
    // the final view fields are assigned, and each of those fields must be assigned exactly once
    // here.
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerView = dividerView;
    this.topicImage = topicImage;
    this.avatarImage = avatarImage;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.titleText = titleText;
    this.summaryText = summaryText;
    this.authorText = authorText;
    this.timeText = timeText;
    this.headerLayout = headerLayout;
    this.imageRowLayout = imageRowLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.tagLayout = tagLayout;
    this.statsLayout = statsLayout;
    this.commentCountText = commentCountText;
    this.likeCountText = likeCountText;
    this.bottomLayout = bottomLayout;
  }

  /**
   * Abstract, so a concrete subclass decides how the value is stored in mNewsModel and pushed to
   * the views; passing null is allowed.
   */
  public abstract void setNewsModel(@Nullable NewsGsonModel newsModel);

  @Nullable
  public NewsGsonModel getNewsModel() {
    return mNewsModel;
  }

  @NonNull
  public static ItemHotTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the overload that inflates with a null root and attachToRoot false, using the
    // default binding component.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null root and attachToRoot true, the inflated view is added to root. With
    // attachToRoot false, root only supplies layout parameters, and the caller must add the view
    // itself.
    return ViewDataBinding.<ItemHotTopicBinding>inflateInternal(inflater, com.renvato.core.R.layout.item_hot_topic, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemHotTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, no layout parameters come from a container, so the caller sizes and attaches
    // the root view.
    return ViewDataBinding.<ItemHotTopicBinding>inflateInternal(inflater, com.renvato.core.R.layout.item_hot_topic,
                null, false, component);
  }

  public static ItemHotTopicBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHotTopicBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view's hierarchy was inflated from item_hot_topic, because the
    // layout id passed here selects which binding is built.
    return (ItemHotTopicBinding)bind(component, view, com.renvato.core.R.layout.item_hot_topic);
  }
}
