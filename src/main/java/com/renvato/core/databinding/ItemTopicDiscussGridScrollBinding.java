/*
 * Declares the binding for the item_topic_discuss_grid_scroll layout. It exposes three views from
 * that layout and holds three bindable inputs: a comment, a TopicNewsListViewModel and a left
 * flag. Its static factories either inflate the layout or wrap a view that already exists. The
 * setters are abstract, so the subclass decides how a new value marks views for refresh, while the
 * getters return whatever was last stored. Callers get an instance from inflate or bind and then
 * set the inputs.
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

import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.viewmodel.TopicNewsListViewModel;
import com.renvato.core.R;

public abstract class ItemTopicDiscussGridScrollBinding extends ViewDataBinding {
  @NonNull
  public final UnifyImageView avatarView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView contentView;

  /**
   * Stored by setComment and read in two places: when bindings run, to fill the avatar and
   * username, and when either view is clicked.
   */
  @Bindable
  protected CommentEntity comment;

  @Bindable
  protected TopicNewsListViewModel viewModel;

  /**
   * Nullable; a null value styles the views the same way as false.
   */
  @Bindable
  protected Boolean left;

  protected ItemTopicDiscussGridScrollBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UnifyImageView avatarView, ConstraintLayout contentLayout,
      TextView contentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.contentLayout = contentLayout;
    this.contentView = contentView;
  }

  public abstract void setComment(@Nullable CommentEntity comment);

  @Nullable
  public CommentEntity getComment() {
    return comment;
  }

  public abstract void setViewModel(@Nullable TopicNewsListViewModel viewModel);

  @Nullable
  public TopicNewsListViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setLeft(@Nullable Boolean left);

  @Nullable
  public Boolean getLeft() {
    return left;
  }

  /**
   * Inflates with no parent and without attaching, using DataBindingUtil's default component, so
   * the root gets no layout params from a container.
   */
  @NonNull
  public static ItemTopicDiscussGridScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicDiscussGridScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemTopicDiscussGridScrollBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_topic_discuss_grid_scroll, null, false, component);
  }

  /**
   * With attachToRoot true the new view is added to root; with false, root only supplies layout
   * params.
   */
  @NonNull
  public static ItemTopicDiscussGridScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicDiscussGridScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemTopicDiscussGridScrollBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_topic_discuss_grid_scroll, root, attachToRoot, component);
  }

  /**
   * Wraps a view that is already inflated instead of creating one; the cast assumes the view came
   * from item_topic_discuss_grid_scroll.
   */
  public static ItemTopicDiscussGridScrollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopicDiscussGridScrollBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemTopicDiscussGridScrollBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_topic_discuss_grid_scroll);
  }
}
