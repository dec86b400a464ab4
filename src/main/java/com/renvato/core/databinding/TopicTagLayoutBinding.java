/*
 * Gives typed access to the thirteen views of topic_tag_layout, from the root LinearLayout through
 * the avatar, badge, title, cover, subtitle, tag container and text fields to a divider and a
 * footer RelativeLayout. It also holds one bindable NewsGsonModel. The setter is abstract, so a
 * subclass decides how a change reaches the views. Static inflate and bind overloads without a
 * component use DataBindingUtil.getDefaultComponent(), and every path ends in a ViewDataBinding
 * call keyed by R.layout.topic_tag_layout.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class TopicTagLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final UnifyImageView avatarImage;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final UnifyImageView coverImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout tagContainer;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Only a subclass setter writes this field; getNews returns it as stored, and that may be null.
   */
  @Bindable
  protected NewsGsonModel mNews;

  /**
   * The thirteen view arguments are assigned by name. Several share a type: six TextViews, two
   * LinearLayouts and two UnifyImageViews. So a caller that swaps two arguments of the same type
   * still compiles but binds the wrong views, for example titleText and subtitleText.
   */
  protected TopicTagLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, UnifyImageView avatarImage, ImageView badgeIcon, TextView titleText,
      UnifyImageView coverImage, TextView subtitleText, LinearLayout tagContainer,
      TextView countText, TextView timeText, TextView labelText, TextView statusText, View divider,
      RelativeLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarImage = avatarImage;
    this.badgeIcon = badgeIcon;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.subtitleText = subtitleText;
    this.tagContainer = tagContainer;
    this.countText = countText;
    this.timeText = timeText;
    this.labelText = labelText;
    this.statusText = statusText;
    this.divider = divider;
    this.footerLayout = footerLayout;
  }

  /**
   * Abstract, so any dirty marking or rebind request on a change is left to the subclass.
   */
  public abstract void setNews(@Nullable NewsGsonModel news);

  @Nullable
  public NewsGsonModel getNews() {
    return mNews;
  }

  @NonNull
  public static TopicTagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TopicTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TopicTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot pass through unchanged; with attachToRoot true, the inflated view is
    // added to root.
    return ViewDataBinding.<TopicTagLayoutBinding>inflateInternal(inflater, R.layout.topic_tag_layout, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static TopicTagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent and does not attach; the caller places the returned root view.
    return ViewDataBinding.<TopicTagLayoutBinding>inflateInternal(inflater, R.layout.topic_tag_layout, null, false, bindingComponent);
  }

  public static TopicTagLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopicTagLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds an existing view tree using this layout's id and casts the result to this type.
    return (TopicTagLayoutBinding)bind(bindingComponent, view, R.layout.topic_tag_layout);
  }
}
