/*
 * Gives typed access to the four views of the score_star_view layout and holds two bindable
 * inputs, an int rating and a MicroFeedEntity feed. The setters are abstract: a subclass stores
 * each value in mRating or mFeed and schedules the view update, and the getters here only read
 * those fields back. The static inflate methods build a new view tree and the bind methods wrap
 * one already inflated. Each short overload fills in the default binding component and then calls
 * a deprecated overload that takes the component explicitly.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.MicroFeedEntity;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

import per.wsj.library.AndRatingBar;

public abstract class ScoreStarViewBinding extends ViewDataBinding {
  @NonNull
  public final AndRatingBar ratingBar;

  @NonNull
  public final UnifyImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout layout;

  /**
   * Written only by the subclass setter; it reads as 0 until setRating is first called.
   */
  @Bindable
  protected int mRating;

  /**
   * Stays null until setFeed is called, and setFeed accepts null.
   */
  @Bindable
  protected MicroFeedEntity mFeed;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and the view
   * arguments are already found in the inflated tree.
   */
  protected ScoreStarViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AndRatingBar ratingBar, UnifyImageView image, TextView name, ConstraintLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratingBar = ratingBar;
    this.image = image;
    this.name = name;
    this.layout = layout;
  }

  public abstract void setRating(int rating);

  public int getRating() {
    return mRating;
  }

  public abstract void setFeed(@Nullable MicroFeedEntity feed);

  @Nullable
  public MicroFeedEntity getFeed() {
    return mFeed;
  }

  @NonNull
  public static ScoreStarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScoreStarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned view itself; with true, the view is added to root.
   */
  @NonNull
  @Deprecated
  public static ScoreStarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ScoreStarViewBinding>inflateInternal(inflater, R.layout.score_star_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ScoreStarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets layout parameters only when a container adds it.
    return ViewDataBinding.<ScoreStarViewBinding>inflateInternal(inflater, R.layout.score_star_view, null, false, component);
  }

  public static ScoreStarViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns the binding for a view inflated from score_star_view instead of inflating a new tree.
   */
  @Deprecated
  public static ScoreStarViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ScoreStarViewBinding)bind(component, view, R.layout.score_star_view);
  }
}
