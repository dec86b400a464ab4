/*
 * Declares the view fields and the single user variable of the item_talk_news_head_x layout, along
 * with static factories that inflate that layout or attach to an existing tree. The constructor
 * only stores the eleven views it is given, and the subclass decides which inflated view fills
 * each parameter. The user is read back through getUser, while setUser is abstract so that the
 * subclass can both store the value and schedule the views to be refreshed from it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class ItemTalkNewsHeadXBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final UnifyImageView contourView;

  @NonNull
  public final TextView followTv;

  @NonNull
  public final UnifyImageView headAvatarIcon;

  @NonNull
  public final UnifyImageView headVipIcon;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView talkNameMedal;

  @NonNull
  public final TextView talkNameText;

  @NonNull
  public final LinearLayout userPendantContainer;

  @NonNull
  public final UnifyImageView userRankIcon;

  /**
   * Stays null until setUser is called, and the subclass reads it when bindings run.
   */
  @Bindable
  protected UserEntity mUser;

  protected ItemTalkNewsHeadXBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeButton, UnifyImageView contourView, TextView followTv,
      UnifyImageView headAvatarIcon, UnifyImageView headVipIcon, LinearLayout llTitle,
      ConstraintLayout rootLayout, TextView talkNameMedal, TextView talkNameText,
      LinearLayout userPendantContainer, UnifyImageView userRankIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.contourView = contourView;
    this.followTv = followTv;
    this.headAvatarIcon = headAvatarIcon;
    this.headVipIcon = headVipIcon;
    this.llTitle = llTitle;
    this.rootLayout = rootLayout;
    this.talkNameMedal = talkNameMedal;
    this.talkNameText = talkNameText;
    this.userPendantContainer = userPendantContainer;
    this.userRankIcon = userRankIcon;
  }

  @NonNull
  public static ItemTalkNewsHeadXBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root, leaving its placement in a parent to the caller.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTalkNewsHeadXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, the root's layout params come from that parent; with attachToRoot true, the
    // root is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTalkNewsHeadXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTalkNewsHeadXBinding>inflateInternal(inflater, R.layout.item_talk_news_head_x, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemTalkNewsHeadXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTalkNewsHeadXBinding>inflateInternal(inflater, R.layout.item_talk_news_head_x, null, false, component);
  }

  public static ItemTalkNewsHeadXBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTalkNewsHeadXBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to an already inflated view; the layout id tells the superclass which binding to
    // build, and the cast assumes it matches.
    return (ItemTalkNewsHeadXBinding)bind(component, view, R.layout.item_talk_news_head_x);
  }

  @Nullable
  public UserEntity getUser() {
    // Returns the stored value directly, so it reflects setUser at once, even before pending
    // bindings have run.
    return mUser;
  }

  public abstract void setUser(@Nullable UserEntity user);
}
