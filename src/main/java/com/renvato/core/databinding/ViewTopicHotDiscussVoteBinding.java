/*
 * Declares the abstract binding for the hot-discuss vote layout. It holds the vote text view, the
 * comments card and the progress view, plus three bindable inputs (news model, item index, view
 * model) whose setters a concrete subclass implements. The static inflate and bind helpers name
 * the layout resource and hand off to the ViewDataBinding machinery. They use DataBindingUtil's
 * default binding component unless a component is passed in.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.TopicHotCommentsCard;
import com.ralvador.news.view.TopicHotDiscussProgressView;
import com.ralvador.news.viewmodel.TopicNewsListViewModel;
import com.renvato.core.R;

public abstract class ViewTopicHotDiscussVoteBinding extends ViewDataBinding {
  @NonNull
  public final TextView voteTextView;

  @NonNull
  public final TopicHotCommentsCard commentsCard;

  @NonNull
  public final TopicHotDiscussProgressView progressView;

  /**
   * Inputs are protected so the subclass setter can assign them before marking dirty; each getter
   * returns the last value set, which is null before any set.
   */
  @Bindable
  protected NewsGsonModel mNewsModel;

  @Bindable
  protected Integer mItemIndex;

  @Bindable
  protected TopicNewsListViewModel mViewModel;

  /**
   * The view arguments arrive already cast from the subclass's bindings array; _localFieldCount is
   * passed to ViewDataBinding unchanged.
   */
  protected ViewTopicHotDiscussVoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView voteTextView, TopicHotCommentsCard commentsCard,
      TopicHotDiscussProgressView progressView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.voteTextView = voteTextView;
    this.commentsCard = commentsCard;
    this.progressView = progressView;
  }

  public abstract void setNewsModel(@Nullable NewsGsonModel newsModel);

  @Nullable
  public NewsGsonModel getNewsModel() {
    return mNewsModel;
  }

  public abstract void setItemIndex(@Nullable Integer itemIndex);

  @Nullable
  public Integer getItemIndex() {
    return mItemIndex;
  }

  public abstract void setViewModel(@Nullable TopicNewsListViewModel viewModel);

  @Nullable
  public TopicNewsListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ViewTopicHotDiscussVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards to the four-argument overload, supplying DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewTopicHotDiscussVoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTopicHotDiscussVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.view_topic_hot_discuss_vote and returns the binding made
    // for it; the cast assumes that layout yields this binding type.
    return (ViewTopicHotDiscussVoteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_topic_hot_discuss_vote, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ViewTopicHotDiscussVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the root view to a
    // container itself.
    return (ViewTopicHotDiscussVoteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_topic_hot_discuss_vote, null, false, component);
  }

  public static ViewTopicHotDiscussVoteBinding bind(@NonNull View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTopicHotDiscussVoteBinding bind(@NonNull View root,
      @Nullable Object component) {
    // Binds an already-inflated view; the layout id tells the lookup which binding to create for
    // root.
    return (ViewTopicHotDiscussVoteBinding)bind(component, root, R.layout.view_topic_hot_discuss_vote);
  }
}
