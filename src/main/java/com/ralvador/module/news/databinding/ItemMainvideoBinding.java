/*
 * Gives typed access to the twenty-five views of item_mainvideo, a video feed item with player
 * frame, cover and thumbnail images, text fields, share and like controls, network prompts and a
 * deferred view stub. Instances come from inflating that layout or wrapping an existing view of
 * it. Component-free entry points fetch DataBindingUtil's default component and delegate to the
 * variants that take one. Those variants cast what ViewDataBinding's inflate or bind path returns.
 */
package com.ralvador.module.news.databinding;

import android.support.design.widget.NotWifiPlayingPromptView;
import android.support.design.widget.NotWifiPromptView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ralvador.module.news.R;
import com.ralvador.news.video.PlayerFrameLayout;
import com.ralvador.news.view.EllipsizeTextView;
import com.ralvador.news.view.TopicTagView;
import com.ralvador.news.view.UnifyImageView;
import com.like.LikeButton;

public abstract class ItemMainvideoBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final UnifyImageView coverImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final EllipsizeTextView descriptionText;

  /**
   * Typed as a plain View, since only View behaviour is needed.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final UnifyImageView logoImage;

  /**
   * Comes from an external library type, so subclasses must supply exactly that class.
   */
  @NonNull
  public final LikeButton likeButton;

  @NonNull
  public final ImageView moreIcon;

  /**
   * A ConstraintLayout field, so callers can adjust constraints on it directly.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Two distinct prompt types are held, one in notWifiPlayingPrompt and one in notWifiPrompt, and
   * each is shown or hidden on its own.
   */
  @NonNull
  public final NotWifiPlayingPromptView notWifiPlayingPrompt;

  @NonNull
  public final NotWifiPromptView notWifiPrompt;

  /**
   * The custom frame in which the player view is placed.
   */
  @NonNull
  public final PlayerFrameLayout playerFrame;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView tagText;

  /**
   * A ViewStubProxy rather than a view, because the stub's content is inflated only on demand.
   * Until then, its root view is not available, and isInflated reports whether it has happened.
   */
  @NonNull
  public final ViewStubProxy stubContainer;

  /**
   * Custom tag view type, so subclasses must pass that exact class.
   */
  @NonNull
  public final TopicTagView topicTags;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * The parameter order (title, thumbnail, avatar, time, root and so on) differs from the field
   * declaration order, and subclasses must follow the parameters. Swapping two views of the same
   * type, such as two TextViews, would compile but bind the wrong view.
   */
  protected ItemMainvideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ImageView thumbnailImage, ImageView avatarImage, TextView timeText,
      ConstraintLayout rootLayout, LinearLayout bottomLayout, EllipsizeTextView descriptionText,
      ImageView playIcon, ImageView shareIcon, LikeButton likeButton, TextView commentText,
      View divider, LinearLayout actionLayout, TextView countText,
      NotWifiPromptView notWifiPrompt, NotWifiPlayingPromptView notWifiPlayingPrompt,
      ViewStubProxy stubContainer, ImageView moreIcon, TextView sourceText, TextView dateText,
      UnifyImageView coverImage, TextView tagText, UnifyImageView logoImage,
      PlayerFrameLayout playerFrame, TopicTagView topicTags) {
    // All twenty-five fields are assigned exactly once after the superclass setup.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.thumbnailImage = thumbnailImage;
    this.avatarImage = avatarImage;
    this.timeText = timeText;
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.descriptionText = descriptionText;
    this.playIcon = playIcon;
    this.shareIcon = shareIcon;
    this.likeButton = likeButton;
    this.commentText = commentText;
    this.divider = divider;
    this.actionLayout = actionLayout;
    this.countText = countText;
    this.notWifiPrompt = notWifiPrompt;
    this.notWifiPlayingPrompt = notWifiPlayingPrompt;
    // Holds the proxy itself, whose content may still be uninflated when the binding is created.
    this.stubContainer = stubContainer;
    this.moreIcon = moreIcon;
    this.sourceText = sourceText;
    this.dateText = dateText;
    this.coverImage = coverImage;
    this.tagText = tagText;
    this.logoImage = logoImage;
    this.playerFrame = playerFrame;
    this.topicTags = topicTags;
  }

  @NonNull
  public static ItemMainvideoBinding inflateView(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the returned root has no parent until the caller
    // adds it.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainvideoBinding inflateAttachedView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflateAttachedViewWithComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMainvideoBinding inflateAttachedViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // When attachToParent is true the view is added to root. Otherwise a non-null root only
    // supplies layout parameters.
    return (ItemMainvideoBinding)ViewDataBinding.<ItemMainvideoBinding>inflateInternal(inflater, R.layout.item_mainvideo, root, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemMainvideoBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same inflate path as the attached variant, but with no parent and no attaching.
    return (ItemMainvideoBinding)ViewDataBinding.<ItemMainvideoBinding>inflateInternal(inflater, R.layout.item_mainvideo, null, false, bindingComponent);
  }

  public static ItemMainvideoBinding bindView(@NonNull View view) {
    // Wraps a view already inflated from item_mainvideo instead of inflating a new one.
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainvideoBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the binding found for this layout id is an ItemMainvideoBinding.
    return (ItemMainvideoBinding)bind(bindingComponent, view, R.layout.item_mainvideo);
  }
}
