/*
 * Declares the binding for the item_topic_hot_discuss layout, exposing its vote view and title
 * view as public final fields. It has no bindable variables, so callers use it only to reach these
 * two views after inflating or binding. The factory overloads without a component argument
 * delegate to the deprecated ones, passing DataBindingUtil's default component.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.TopicHotDiscussTitleView;
import com.ralvador.news.view.TopicHotDiscussVoteView;
import com.renvato.core.R;

public abstract class ItemTopicHotDiscussBinding extends ViewDataBinding {
  @NonNull
  public final TopicHotDiscussVoteView voteView;

  @NonNull
  public final TopicHotDiscussTitleView titleView;

  /**
   * Both view references arrive already resolved from the inflated layout; the constructor only
   * stores them.
   */
  protected ItemTopicHotDiscussBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TopicHotDiscussVoteView voteView, TopicHotDiscussTitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.voteView = voteView;
    this.titleView = titleView;
  }

  @NonNull
  public static ItemTopicHotDiscussBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicHotDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root carries no layout params from a
    // container.
    return (ItemTopicHotDiscussBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_topic_hot_discuss, null, false, component);
  }

  /**
   * With attachToRoot true the view is added to root; with false, root only supplies layout
   * params.
   */
  @NonNull
  public static ItemTopicHotDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicHotDiscussBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ItemTopicHotDiscussBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_topic_hot_discuss, root, attachToRoot, component);
  }

  /**
   * The cast assumes the view was inflated from item_topic_hot_discuss.
   */
  public static ItemTopicHotDiscussBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTopicHotDiscussBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemTopicHotDiscussBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_topic_hot_discuss);
  }
}
