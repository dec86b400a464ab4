/*
 * Abstract binding for item_comment_player_score_star that exposes the rating bar and progress bar
 * views and keeps the bindable playerScore model. Each static inflate and bind overload without a
 * component fills in DataBindingUtil's default component. The overloads then reach ViewDataBinding
 * with this layout id, which creates the concrete implementation.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.PlayerScoreModel;
import com.renvato.core.R;

import per.wsj.library.AndRatingBar;

public abstract class ItemCommentPlayerScoreStarBinding extends ViewDataBinding {
  @NonNull
  public final AndRatingBar ratingBar;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Written only through setPlayerScore in the implementation, which also schedules the rebind
   * that reads it.
   */
  @Bindable
  protected PlayerScoreModel playerScore;

  protected ItemCommentPlayerScoreStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AndRatingBar ratingBar, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratingBar = ratingBar;
    this.progressBar = progressBar;
  }

  /**
   * Implementations must store the model, mark it dirty and request a rebind. Assigning the field
   * directly would skip the view update.
   */
  public abstract void setPlayerScore(@Nullable PlayerScoreModel playerScore);

  @Nullable
  public PlayerScoreModel getPlayerScore() {
    return this.playerScore;
  }

  @NonNull
  public static ItemCommentPlayerScoreStarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCommentPlayerScoreStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root with attachToRoot false leaves attaching the view to the caller.
    return (ItemCommentPlayerScoreStarBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_comment_player_score_star, null, false, component);
  }

  @NonNull
  public static ItemCommentPlayerScoreStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Use this overload in adapters. The parent supplies layout params, and attachToRoot is
    // normally false there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemCommentPlayerScoreStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemCommentPlayerScoreStarBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_comment_player_score_star, root, attachToRoot, component);
  }

  public static ItemCommentPlayerScoreStarBinding bind(@NonNull View view) {
    // Binds an existing view already inflated from item_comment_player_score_star instead of
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCommentPlayerScoreStarBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemCommentPlayerScoreStarBinding) ViewDataBinding.bind(component, view, R.layout.item_comment_player_score_star);
  }
}
