/*
 * Declares the abstract binding for the vote progress layout and exposes its views as final
 * fields: a left side and a right side, each with a container, a value view, a name view and a
 * label. A divider, an icon and a horizontal progress bar complete the set. It also carries three
 * bindable inputs, vote info, item index and view model, whose setters a subclass supplies. The
 * static inflate and bind helpers tie the class to R.layout.view_topic_hot_discuss_vote_progress
 * and use DataBindingUtil's default component unless one is passed in.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.view.HorizontalProgressBar;
import com.ralvador.news.viewmodel.TopicNewsListViewModel;
import com.example.base_module.ui.MatchFontTextView;
import com.renvato.core.R;

public abstract class ViewTopicHotDiscussVoteProgressBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayoutCompat leftContainer;

  @NonNull
  public final AppCompatTextView leftValueView;

  @NonNull
  public final MatchFontTextView leftNameView;

  @NonNull
  public final TextView leftLabel;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayoutCompat rightContainer;

  @NonNull
  public final AppCompatTextView rightValueView;

  @NonNull
  public final MatchFontTextView rightNameView;

  @NonNull
  public final TextView rightLabel;

  @NonNull
  public final HorizontalProgressBar progressBar;

  /**
   * Inputs are protected so the subclass setter can store them; each getter returns the last value
   * set, which is null before any set.
   */
  @Bindable
  protected VoteInfoModel mVoteInfo;

  @Bindable
  protected Integer mItemIndex;

  @Bindable
  protected TopicNewsListViewModel mViewModel;

  /**
   * The eleven view references are stored as given and, being final, stay fixed for the life of
   * the binding.
   */
  protected ViewTopicHotDiscussVoteProgressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, LinearLayoutCompat leftContainer,
      AppCompatTextView leftValueView, MatchFontTextView leftNameView, TextView leftLabel,
      ImageView icon, LinearLayoutCompat rightContainer, AppCompatTextView rightValueView,
      MatchFontTextView rightNameView, TextView rightLabel, HorizontalProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.leftContainer = leftContainer;
    this.leftValueView = leftValueView;
    this.leftNameView = leftNameView;
    this.leftLabel = leftLabel;
    this.icon = icon;
    this.rightContainer = rightContainer;
    this.rightValueView = rightValueView;
    this.rightNameView = rightNameView;
    this.rightLabel = rightLabel;
    this.progressBar = progressBar;
  }

  @Nullable
  public VoteInfoModel getVoteInfo() {
    return mVoteInfo;
  }

  /**
   * Abstract, so the subclass decides whether setting vote info marks anything dirty or requests a
   * rebind.
   */
  public abstract void setVoteInfo(@Nullable VoteInfoModel voteInfo);

  @Nullable
  public Integer getItemIndex() {
    return mItemIndex;
  }

  public abstract void setItemIndex(@Nullable Integer itemIndex);

  @Nullable
  public TopicNewsListViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable TopicNewsListViewModel viewModel);

  @NonNull
  public static ViewTopicHotDiscussVoteProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewTopicHotDiscussVoteProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewTopicHotDiscussVoteProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The cast assumes inflateInternal builds a binding of this type for this layout id.
    return (ViewTopicHotDiscussVoteProgressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_topic_hot_discuss_vote_progress, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ViewTopicHotDiscussVoteProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the root is never attached; the caller must add it to a
    // container.
    return (ViewTopicHotDiscussVoteProgressBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_topic_hot_discuss_vote_progress, null, false, component);
  }

  public static ViewTopicHotDiscussVoteProgressBinding bind(@NonNull View root) {
    // Binds a view that has already been inflated, using the default component.
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewTopicHotDiscussVoteProgressBinding bind(@NonNull View root,
      @Nullable Object component) {
    // The layout id tells the lookup which binding to create for root; the result is cast to this
    // type.
    return (ViewTopicHotDiscussVoteProgressBinding)bind(component, root, R.layout.view_topic_hot_discuss_vote_progress);
  }
}
