/*
 * Holds typed references to the views of the activity_dqd_reward_video layout: an ad panel, a
 * background image, a video area and several text and icon controls. Callers use these fields
 * instead of looking views up by id. The static factories either inflate that layout or bind a
 * view that is already inflated, and every path ends in ViewDataBinding using the default
 * component unless one is passed. A concrete subclass fills the fields from the mapped view array.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.ralvador.videolib.base.CoverAssistView;
import com.renvato.core.R;

public abstract class ActivityDqdRewardVideoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout adLayout;

  @NonNull
  public final UnifyImageView bgImg;

  @NonNull
  public final TextView clock;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView download;

  @NonNull
  public final UnifyImageView icon;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView label;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView silence;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final TextView title;

  @NonNull
  public final CoverAssistView videoLayout;

  /**
   * _localFieldCount is the number of observable objects the binding tracks, and the subclass
   * shown passes 0. The fields are assigned once here and never change for the life of the
   * binding.
   */
  protected ActivityDqdRewardVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout adLayout, UnifyImageView bgImg, TextView clock, ImageView close,
      TextView content, TextView download, UnifyImageView icon, TextView jump, TextView label,
      ConstraintLayout rootLayout, ImageView silence, ImageView star1, TextView title,
      CoverAssistView videoLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adLayout = adLayout;
    this.bgImg = bgImg;
    this.clock = clock;
    this.close = close;
    this.content = content;
    this.download = download;
    this.icon = icon;
    this.jump = jump;
    this.label = label;
    this.rootLayout = rootLayout;
    this.silence = silence;
    this.star1 = star1;
    this.title = title;
    this.videoLayout = videoLayout;
  }

  @NonNull
  public static ActivityDqdRewardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Takes the default component from DataBindingUtil and inflates with no parent, so the root's
    // layout_* attributes are not applied until a caller adds the view to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDqdRewardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates R.layout.activity_dqd_reward_video with a null parent and attachToRoot false, then
    // casts the result to this binding type.
    return (ActivityDqdRewardVideoBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_dqd_reward_video, null, false, component);
  }

  @NonNull
  public static ActivityDqdRewardVideoBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as inflate, but a non-null root supplies layout params for the inflated root view.
    return inflateInGroup(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDqdRewardVideoBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is also added to root; when false, adding it stays with
    // the caller.
    return (ActivityDqdRewardVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_dqd_reward_video, root, attachToRoot, component);
  }

  public static ActivityDqdRewardVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDqdRewardVideoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from activity_dqd_reward_video instead of inflating a new one,
    // so the view must come from that layout.
    return (ActivityDqdRewardVideoBinding)ViewDataBinding.bind(component, view, R.layout.activity_dqd_reward_video);
  }
}
