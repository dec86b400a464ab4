/*
 * Gives typed access to the views of topic_comment_layout: a comment text, a comment icon, the
 * root and icons ConstraintLayouts, an image list and a like count. It also holds one bindable
 * value, a NewsGsonModel. The setter is abstract, and the getter returns the stored field. Inflate
 * and bind overloads without a component pass DataBindingUtil.getDefaultComponent() to their
 * deprecated siblings, which call ViewDataBinding with R.layout.topic_comment_layout.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class TopicCommentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView comment;

  @NonNull
  public final UnifyImageView commentIcon;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout icons;

  @NonNull
  public final LinearLayout imageList;

  @NonNull
  public final TextView likeCount;

  /**
   * Only the subclass setter writes this field, and null is allowed.
   */
  @Bindable
  protected NewsGsonModel mNews;

  /**
   * Two arguments are ConstraintLayouts and two are TextViews, so swapping two arguments of the
   * same type still compiles but stores the wrong views. Fields are matched by parameter name, not
   * by position in the layout.
   */
  protected TopicCommentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView comment, UnifyImageView commentIcon, ConstraintLayout rootLayout,
      ConstraintLayout icons, LinearLayout imageList, TextView likeCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comment = comment;
    this.commentIcon = commentIcon;
    this.rootLayout = rootLayout;
    this.icons = icons;
    this.imageList = imageList;
    this.likeCount = likeCount;
  }

  /**
   * Whether a change here schedules a rebind is decided by the subclass.
   */
  public abstract void setNews(@Nullable NewsGsonModel news);

  @Nullable
  public NewsGsonModel getNews() {
    return mNews;
  }

  @NonNull
  public static TopicCommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TopicCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TopicCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot go through unchanged to the inflation.
    return ViewDataBinding.<TopicCommentLayoutBinding>inflateInternal(inflater, R.layout.topic_comment_layout, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static TopicCommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates detached: there is no parent and attachToRoot is false.
    return ViewDataBinding.<TopicCommentLayoutBinding>inflateInternal(inflater, R.layout.topic_comment_layout, null, false, bindingComponent);
  }

  public static TopicCommentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopicCommentLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Attaches to an already inflated tree by this layout's id and casts the result.
    return (TopicCommentLayoutBinding)bind(bindingComponent, view, R.layout.topic_comment_layout);
  }
}
