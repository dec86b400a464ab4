/*
 * Describes the news topic list screen as twenty-three final fields and a bindable TopicViewModel.
 * Twenty-two of the fields are views and one is a ViewStubProxy. Static factories either inflate
 * R.layout.activity_news_topic_list or wrap a view already inflated from it. The stub's content
 * exists only after the stub has been inflated and is reached through the proxy. The concrete
 * subclass supplies every field through the constructor and implements setViewModel, and
 * getViewModel reads back what it stored.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ralvador.module.news.R;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.view.topic.TopicNormalSetView;
import com.ralvador.news.viewmodel.TopicViewModel;
import com.example.base_module.ui.IconFontTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ActivityNewsTopicListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ImageView ivPublish;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llAction;

  @NonNull
  public final LinearLayout llNewsTopicDesc;

  @NonNull
  public final FrameLayout mFragmentLayout;

  @NonNull
  public final TopicNormalSetView mTopicNormalSetView;

  @NonNull
  public final CoordinatorLayout newsTopicContent;

  @NonNull
  public final AppBarLayout newsTopicAppbar;

  @NonNull
  public final CollapsingToolbarLayout newsTopicCollapsingToolbar;

  @NonNull
  public final LinearLayoutCompat newsTopicHeader;

  @NonNull
  public final FrameLayout newsTopicTitleBar;

  @NonNull
  public final Toolbar newsTopicToolbar;

  @NonNull
  public final TextView newsTopicToolbarTitle;

  @NonNull
  public final ImageView openMore;

  @NonNull
  public final UnifyImageView sdvNewsTopicBg;

  /**
   * The proxy wraps a ViewStub. Once the stub is inflated, the proxy gives access to the inflated
   * view and, if that view has one, its binding.
   */
  @NonNull
  public final ViewStubProxy stubSuperTopic;

  @NonNull
  public final TextView tvNewsTopicDesc;

  @NonNull
  public final IconFontTextView tvNewsTopicName;

  @NonNull
  public final TextView tvNewsTopicRead;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final ImageView viewTitlebarTitleImg;

  /**
   * Written by the subclass's setViewModel and null until then.
   */
  @Bindable
  protected TopicViewModel mViewModel;

  /**
   * The subclass must pass each view in exactly this order. Several parameters share a type
   * (ImageView, TextView, LinearLayout and FrameLayout), so a swap would still compile but wire
   * the wrong view to a field.
   */
  protected ActivityNewsTopicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backView, View emptyView, ImageView ivPublish, ImageView ivRefresh,
      LinearLayout llAction, LinearLayout llNewsTopicDesc, FrameLayout mFragmentLayout,
      TopicNormalSetView mTopicNormalSetView, CoordinatorLayout newsTopicContent,
      AppBarLayout newsTopicAppbar, CollapsingToolbarLayout newsTopicCollapsingToolbar,
      LinearLayoutCompat newsTopicHeader, FrameLayout newsTopicTitleBar, Toolbar newsTopicToolbar,
      TextView newsTopicToolbarTitle, ImageView openMore, UnifyImageView sdvNewsTopicBg,
      ViewStubProxy stubSuperTopic, TextView tvNewsTopicDesc, IconFontTextView tvNewsTopicName,
      TextView tvNewsTopicRead, TextView tvSend, ImageView viewTitlebarTitleImg) {
    // The base constructor runs before any field is assigned, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.emptyView = emptyView;
    this.ivPublish = ivPublish;
    this.ivRefresh = ivRefresh;
    this.llAction = llAction;
    this.llNewsTopicDesc = llNewsTopicDesc;
    this.mFragmentLayout = mFragmentLayout;
    this.mTopicNormalSetView = mTopicNormalSetView;
    this.newsTopicContent = newsTopicContent;
    this.newsTopicAppbar = newsTopicAppbar;
    this.newsTopicCollapsingToolbar = newsTopicCollapsingToolbar;
    this.newsTopicHeader = newsTopicHeader;
    this.newsTopicTitleBar = newsTopicTitleBar;
    this.newsTopicToolbar = newsTopicToolbar;
    this.newsTopicToolbarTitle = newsTopicToolbarTitle;
    this.openMore = openMore;
    this.sdvNewsTopicBg = sdvNewsTopicBg;
    this.stubSuperTopic = stubSuperTopic;
    this.tvNewsTopicDesc = tvNewsTopicDesc;
    this.tvNewsTopicName = tvNewsTopicName;
    this.tvNewsTopicRead = tvNewsTopicRead;
    this.tvSend = tvSend;
    this.viewTitlebarTitleImg = viewTitlebarTitleImg;
  }

  /**
   * Left abstract so the implementing class decides how a new model is stored and whether a rebind
   * follows.
   */
  public abstract void setViewModel(@Nullable TopicViewModel viewModel);

  @Nullable
  public TopicViewModel getViewModel() {
    // Returns the last stored model, or null if none has been set.
    return mViewModel;
  }

  @NonNull
  public static ActivityNewsTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and the component overload, which inflates with no parent and
    // without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityNewsTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent, the inflater can apply its layout params, and attachToRoot decides whether
    // the tree is added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityNewsTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding typed as this class.
    return ViewDataBinding.<ActivityNewsTopicListBinding>inflateInternal(inflater, R.layout.activity_news_topic_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityNewsTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached tree, which the caller must place in
    // a hierarchy.
    return ViewDataBinding.<ActivityNewsTopicListBinding>inflateInternal(inflater, R.layout.activity_news_topic_list, null, false, component);
  }

  public static ActivityNewsTopicListBinding bind(@NonNull View view) {
    // Meant for a view already inflated from this layout, and fills in the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityNewsTopicListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the static ViewDataBinding.bind which binding class to build, and the
    // cast narrows the result.
    return (ActivityNewsTopicListBinding)bind(component, view, R.layout.activity_news_topic_list);
  }
}
