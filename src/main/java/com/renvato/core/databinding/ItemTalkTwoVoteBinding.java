/*
 * Gives typed access to the four child views of the item_talk_two_vote layout, a layout with no
 * bound variables. The constructor stores the line, progress, head and title views it receives.
 * The static inflate and bind overloads each route, through variants that pass the default
 * component, to the superclass helpers with this layout id.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.TalkHeadView;
import com.ralvador.news.view.TalkTwoVoteTitleView;
import com.ralvador.news.view.TopicHotDiscussProgressView;
import com.renvato.core.R;

public abstract class ItemTalkTwoVoteBinding extends ViewDataBinding {
  @NonNull
  public final ImageView line;

  @NonNull
  public final TopicHotDiscussProgressView progressView;

  @NonNull
  public final TalkHeadView talkHeadView;

  @NonNull
  public final TalkTwoVoteTitleView talkTwoVoteTitleView;

  protected ItemTalkTwoVoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView line, TopicHotDiscussProgressView progressView, TalkHeadView talkHeadView,
      TalkTwoVoteTitleView talkTwoVoteTitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line = line;
    this.progressView = progressView;
    this.talkHeadView = talkHeadView;
    this.talkTwoVoteTitleView = talkTwoVoteTitleView;
  }

  @NonNull
  public static ItemTalkTwoVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the returned root is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTalkTwoVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the root is added to the given parent; with false, the parent only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTalkTwoVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTalkTwoVoteBinding>inflateInternal(inflater, R.layout.item_talk_two_vote, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemTalkTwoVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Shares inflateInternal with the four-argument form, passing a null parent and false.
    return ViewDataBinding.<ItemTalkTwoVoteBinding>inflateInternal(inflater, R.layout.item_talk_two_vote, null, false, component);
  }

  public static ItemTalkTwoVoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTalkTwoVoteBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns a binding for an existing view tree; the cast assumes that tree was inflated from
    // item_talk_two_vote.
    return (ItemTalkTwoVoteBinding)bind(component, view, R.layout.item_talk_two_vote);
  }
}
