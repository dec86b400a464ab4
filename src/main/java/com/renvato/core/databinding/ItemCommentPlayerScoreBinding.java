/*
 * Binds the item_comment_player_score layout. It holds a ConstraintLayout root with name and
 * rating text, home and away LinearLayoutCompat sections, an avatar image and a nested
 * ViewPlayerScoreRatingBinding for an included layout. Unlike simpler bindings, it carries a
 * PlayerScoreModel variable: the setter is abstract for the concrete binding to implement, and the
 * getter returns the stored value. The static factories inflate or bind the layout through
 * ViewDataBinding with the default component unless one is supplied.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.PlayerScoreModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class ItemCommentPlayerScoreBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final LinearLayoutCompat homeLayout;

  @NonNull
  public final LinearLayoutCompat awayLayout;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final UnifyImageView avatarImage;

  /**
   * Binding of an included layout, so the rating views are reached through this object's own
   * fields rather than directly on this class.
   */
  @NonNull
  public final ViewPlayerScoreRatingBinding ratingBinding;

  @Bindable
  protected PlayerScoreModel playerScoreModel;

  /**
   * Takes no model argument, so playerScoreModel starts null and is set later through
   * setPlayerScoreModel.
   */
  protected ItemCommentPlayerScoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatTextView nameText, LinearLayoutCompat homeLayout,
      LinearLayoutCompat awayLayout, AppCompatTextView ratingText, UnifyImageView avatarImage,
      ViewPlayerScoreRatingBinding ratingBinding) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.homeLayout = homeLayout;
    this.awayLayout = awayLayout;
    this.ratingText = ratingText;
    this.avatarImage = avatarImage;
    this.ratingBinding = ratingBinding;
  }

  public abstract void setPlayerScoreModel(@Nullable PlayerScoreModel playerScoreModel);

  @Nullable
  public PlayerScoreModel getPlayerScoreModel() {
    // Returns the value last stored in the field, or null if none has been stored.
    return playerScoreModel;
  }

  @NonNull
  public static ItemCommentPlayerScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCommentPlayerScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent, so the root's layout_* attributes are not applied until a
    // container adds the view.
    return (ItemCommentPlayerScoreBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_comment_player_score, null, false, component);
  }

  @NonNull
  public static ItemCommentPlayerScoreBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInGroup(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCommentPlayerScoreBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root provides layout params, and attachToRoot decides whether the view is also
    // added to root.
    return (ItemCommentPlayerScoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_comment_player_score, root, attachToRoot, component);
  }

  public static ItemCommentPlayerScoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCommentPlayerScoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from item_comment_player_score instead of inflating a new one.
    return (ItemCommentPlayerScoreBinding)ViewDataBinding.bind(component, view, R.layout.item_comment_player_score);
  }
}
