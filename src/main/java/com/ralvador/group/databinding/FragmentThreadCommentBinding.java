/*
 * Declares typed view references and a view-model slot for the fragment_thread_comment layout;
 * FragmentThreadCommentBindingImpl supplies the wiring. The static inflate overloads build that
 * layout through ViewDataBinding.inflateInternal, and the bind overloads attach to an already
 * inflated view. Each overload casts the result to this type, and the forms without a component
 * pass DataBindingUtil.getDefaultComponent(). Callers set the model through setViewModel, which
 * the subclass implements.
 */
package com.ralvador.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.group.R;
import com.ralvador.group.viewmodel.ThreadCommentDetailViewModel;
import com.ralvador.library.ui.view.SimpleBackRightTitleView;

public abstract class FragmentThreadCommentBinding extends ViewDataBinding {
  @NonNull
  public final View emptyLayout;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView newsDetailEditComment;

  @NonNull
  public final SimpleBackRightTitleView simpleTitleView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RelativeLayout viewRelativeLayout;

  /**
   * Written by the subclass's setViewModel and returned by getViewModel.
   */
  @Bindable
  protected ThreadCommentDetailViewModel viewModel;

  /**
   * Each view argument goes into a final field, so the references are fixed for the life of the
   * binding. _localFieldCount is passed to the base class unchanged.
   */
  protected FragmentThreadCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View emptyLayout, RecyclerView list, TextView newsDetailEditComment,
      SimpleBackRightTitleView simpleTitleView, SwipeRefreshLayout swipeRefreshLayout,
      RelativeLayout viewRelativeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.list = list;
    this.newsDetailEditComment = newsDetailEditComment;
    this.simpleTitleView = simpleTitleView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.viewRelativeLayout = viewRelativeLayout;
  }

  public abstract void setViewModel(@Nullable ThreadCommentDetailViewModel viewModel);

  @Nullable
  public ThreadCommentDetailViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentThreadCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload, which inflates with a null parent and attachToRoot
    // false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentThreadCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The cast relies on the mapper returning FragmentThreadCommentBindingImpl for this layout id
    // when the root carries the "layout/fragment_thread_comment_0" tag.
    return (FragmentThreadCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_thread_comment, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentThreadCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentThreadCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentThreadCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_thread_comment, root, attachToRoot, bindingComponent);
  }

  public static FragmentThreadCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentThreadCommentBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Calls the static ViewDataBinding.bind. The view must carry the layout's tag, or the mapper
    // throws.
    return (FragmentThreadCommentBinding)bind(bindingComponent, view, R.layout.fragment_thread_comment);
  }
}
