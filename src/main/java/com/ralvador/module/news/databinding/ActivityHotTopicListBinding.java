/*
 * Declares typed references to the hot-topic list screen's views and a bindable view model slot,
 * and supplies the static entry points that turn the layout, or a view already inflated from it,
 * into a binding. Inflate overloads without a component fill in DataBindingUtil's default
 * component and end in inflateInternal with R.layout.activity_hot_topic_list. Bind overloads end
 * in the base class's bind for the same layout. A subclass hands the looked-up views to the
 * constructor and decides what setViewModel does with a new model.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.view.MyRecyclerView;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.viewmodel.HotTopicListViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ActivityHotTopicListBinding extends ViewDataBinding {
  @NonNull
  public final CollapsingToolbarLayout activityHotTopicCollapsingToolbar;

  @NonNull
  public final RelativeLayout activityHotTopicHeader;

  @NonNull
  public final FrameLayout activityNewsTopicFragment;

  @NonNull
  public final TextView activityNewsTopicToolbarTitle;

  @NonNull
  public final Toolbar activityNewsTopicToolbar;

  @NonNull
  public final AppBarLayout activityTopicTopicAppbar;

  @NonNull
  public final View hotTopicBack;

  @NonNull
  public final CoordinatorLayout linContent;

  @NonNull
  public final MyRecyclerView mrvHotTopic;

  @NonNull
  public final UnifyImageView sdvHotTopicBg;

  @NonNull
  public final TextView tvHotTopicTitle;

  /**
   * Protected so the implementing class can write it in setViewModel. getViewModel only reads it
   * back, so it returns null until a model has been set.
   */
  @Bindable
  protected HotTopicListViewModel mViewModel;

  /**
   * Each view argument is stored unchanged in its final field. _localFieldCount goes to
   * ViewDataBinding as the number of observable local fields it tracks.
   */
  protected ActivityHotTopicListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CollapsingToolbarLayout activityHotTopicCollapsingToolbar,
      RelativeLayout activityHotTopicHeader, FrameLayout activityNewsTopicFragment,
      TextView activityNewsTopicToolbarTitle, Toolbar activityNewsTopicToolbar,
      AppBarLayout activityTopicTopicAppbar, View hotTopicBack, CoordinatorLayout linContent,
      MyRecyclerView mrvHotTopic, UnifyImageView sdvHotTopicBg, TextView tvHotTopicTitle) {
    // The base constructor must run first, before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityHotTopicCollapsingToolbar = activityHotTopicCollapsingToolbar;
    this.activityHotTopicHeader = activityHotTopicHeader;
    this.activityNewsTopicFragment = activityNewsTopicFragment;
    this.activityNewsTopicToolbarTitle = activityNewsTopicToolbarTitle;
    this.activityNewsTopicToolbar = activityNewsTopicToolbar;
    this.activityTopicTopicAppbar = activityTopicTopicAppbar;
    this.hotTopicBack = hotTopicBack;
    this.linContent = linContent;
    this.mrvHotTopic = mrvHotTopic;
    this.sdvHotTopicBg = sdvHotTopicBg;
    this.tvHotTopicTitle = tvHotTopicTitle;
  }

  /**
   * Left abstract so the implementing class chooses how the model is stored and whether a rebind
   * follows.
   */
  public abstract void setViewModel(@Nullable HotTopicListViewModel viewModel);

  @Nullable
  public HotTopicListViewModel getViewModel() {
    // Returns whatever the subclass last stored, with no copy or check.
    return mViewModel;
  }

  @NonNull
  public static ActivityHotTopicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and the component overload, which inflates with no parent and
    // without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityHotTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent lets the inflater apply that parent's layout params, and attachToRoot
    // decides whether the new tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHotTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_hot_topic_list and returns the binding built for
    // it, typed as this class.
    return ViewDataBinding.<ActivityHotTopicListBinding>inflateInternal(inflater, R.layout.activity_hot_topic_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityHotTopicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached tree, which the caller must add to
    // a hierarchy itself.
    return ViewDataBinding.<ActivityHotTopicListBinding>inflateInternal(inflater, R.layout.activity_hot_topic_list, null, false, component);
  }

  public static ActivityHotTopicListBinding bind(@NonNull View view) {
    // Meant for a view already inflated from this layout. The default component is filled in
    // before delegating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHotTopicListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the static ViewDataBinding.bind which binding class to build, and the
    // cast narrows the result to this type.
    return (ActivityHotTopicListBinding)bind(component, view, R.layout.activity_hot_topic_list);
  }
}
