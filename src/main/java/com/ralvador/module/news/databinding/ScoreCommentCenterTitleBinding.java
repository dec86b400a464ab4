/*
 * Base for the score_comment_center_title layout. It exposes no views publicly and carries one
 * bindable PlayerScoreMatchModel that the concrete subclass renders. The subclass implements
 * setPlayerScoreMatch to store the model and request a rebind. getPlayerScoreMatch returns
 * whatever was last stored, possibly null. The static inflate and bind overloads fill in
 * DataBindingUtil's default component when none is given and forward the layout id to
 * ViewDataBinding.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.model.PlayerScoreMatchModel;

public abstract class ScoreCommentCenterTitleBinding extends ViewDataBinding {
  /**
   * May be null. ScoreCommentCenterTitleBindingImpl then sends null to the score text and both
   * logo views.
   */
  @Bindable
  protected PlayerScoreMatchModel mPlayerScoreMatch;

  /**
   * No views are passed because the subclass keeps all four as private fields.
   */
  protected ScoreCommentCenterTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The new model shows up only after the binding pass that the implementation schedules, not
   * within this call.
   */
  public abstract void setPlayerScoreMatch(@Nullable PlayerScoreMatchModel playerScoreMatch);

  @Nullable
  public PlayerScoreMatchModel getPlayerScoreMatch() {
    return mPlayerScoreMatch;
  }

  @NonNull
  public static ScoreCommentCenterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScoreCommentCenterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with no attaching returns a detached root for the caller to add.
    return ViewDataBinding.<ScoreCommentCenterTitleBinding>inflateInternal(inflater, R.layout.score_comment_center_title, null, false, component);
  }

  @NonNull
  public static ScoreCommentCenterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScoreCommentCenterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScoreCommentCenterTitleBinding>inflateInternal(inflater, R.layout.score_comment_center_title, root, attachToRoot, component);
  }

  public static ScoreCommentCenterTitleBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScoreCommentCenterTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which layout to expect. The cast assumes the
    // binding it returns is of this type.
    return (ScoreCommentCenterTitleBinding)bind(component, view, R.layout.score_comment_center_title);
  }
}
