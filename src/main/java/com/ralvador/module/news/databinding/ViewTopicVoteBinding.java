/*
 * Abstract data-binding class for the view_topic_vote layout. It holds final references to four
 * views of that layout, with a LinearLayoutCompat as the vote container, plus the bindable
 * subject. Its static inflate and bind methods produce a concrete binding through ViewDataBinding,
 * and the subclass supplies setSubject and copies the subject into the views.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.model.TopicModel;

public abstract class ViewTopicVoteBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayoutCompat subjectsLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView replySortView;

  @NonNull
  public final LinearLayoutCompat voteLayout;

  /**
   * Written only by the subclass setter, so getSubject returns the value last set, which may be
   * null.
   */
  @Bindable
  protected TopicModel.SubjectsBean subject;

  /**
   * The views arrive already resolved from the inflated layout, and the local field count tells
   * the base class how many observable fields to track.
   */
  protected ViewTopicVoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayoutCompat subjectsLayout, TextView titleView, TextView replySortView,
      LinearLayoutCompat voteLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subjectsLayout = subjectsLayout;
    this.titleView = titleView;
    this.replySortView = replySortView;
    this.voteLayout = voteLayout;
  }

  public abstract void setSubject(@Nullable TopicModel.SubjectsBean subject);

  @Nullable
  public TopicModel.SubjectsBean getSubject() {
    return subject;
  }

  @NonNull
  public static ViewTopicVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // The overloads without a component use DataBindingUtil's default component, so every inflate
    // path reaches inflateInternal with the vote layout id.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewTopicVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTopicVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewTopicVoteBinding>inflateInternal(inflater, R.layout.view_topic_vote, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewTopicVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<ViewTopicVoteBinding>inflateInternal(inflater, R.layout.view_topic_vote, null, false, component);
  }

  public static ViewTopicVoteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTopicVoteBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from view_topic_vote.
    return (ViewTopicVoteBinding)bind(component, view, R.layout.view_topic_vote);
  }
}
