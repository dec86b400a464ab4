/*
 * Gives typed access to the header of view_player_score_head: an avatar image, a name text, an
 * icon, a rating bar and a score text. It also holds one bindable TimeLineGroupEntity. The setter
 * is abstract, and the getter returns the stored field. As in the other bindings, overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to deprecated siblings, and these
 * call ViewDataBinding with R.layout.view_player_score_head, either to inflate or to bind an
 * existing view.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.entity.TimeLineGroupEntity;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

import per.wsj.library.AndRatingBar;

public abstract class ViewPlayerScoreHeadBinding extends ViewDataBinding {
  @NonNull
  public final UnifyImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AndRatingBar ratingBar;

  @NonNull
  public final TextView scoreText;

  /**
   * Only a subclass setter writes this field, and null is allowed.
   */
  @Bindable
  protected TimeLineGroupEntity mTimeLineGroup;

  /**
   * nameText and scoreText are both TextViews, so swapping those two arguments compiles but stores
   * each view under the other's name.
   */
  protected ViewPlayerScoreHeadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UnifyImageView avatarImage, TextView nameText, ImageView iconImage, AndRatingBar ratingBar,
      TextView scoreText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.iconImage = iconImage;
    this.ratingBar = ratingBar;
    this.scoreText = scoreText;
  }

  /**
   * Abstract, so how a new group value is recorded and rebound is defined by the subclass.
   */
  public abstract void setTimeLineGroup(@Nullable TimeLineGroupEntity timeLineGroup);

  @Nullable
  public TimeLineGroupEntity getTimeLineGroup() {
    return mTimeLineGroup;
  }

  @NonNull
  public static ViewPlayerScoreHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewPlayerScoreHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPlayerScoreHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot go straight through, so they keep their LayoutInflater meaning.
    return ViewDataBinding.<ViewPlayerScoreHeadBinding>inflateInternal(inflater, R.layout.view_player_score_head, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ViewPlayerScoreHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached, with no parent and attachToRoot false.
    return ViewDataBinding.<ViewPlayerScoreHeadBinding>inflateInternal(inflater, R.layout.view_player_score_head, null, false, bindingComponent);
  }

  public static ViewPlayerScoreHeadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPlayerScoreHeadBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Attaches to an already inflated tree by this layout's id and casts the result.
    return (ViewPlayerScoreHeadBinding)bind(bindingComponent, view, R.layout.view_player_score_head);
  }
}
