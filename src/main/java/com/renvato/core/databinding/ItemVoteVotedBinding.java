/*
 * Declares the binding for the item_vote_voted layout, exposing six views: four TextViews, a
 * ProgressBar and an ImageView. It defines no bindable variables, so callers fill these views
 * directly after getting the binding from inflate or bind. The overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated ones, which call into
 * ViewDataBinding.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public abstract class ItemVoteVotedBinding extends ViewDataBinding {
  @NonNull
  public final TextView normalView;

  @NonNull
  public final TextView optionView;

  @NonNull
  public final TextView percentView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView selectView;

  @NonNull
  public final ImageView dividerView;

  /**
   * Each view is stored as passed; the subclass supplies them in an order that differs from their
   * slot numbers in its bindings array.
   */
  protected ItemVoteVotedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView normalView, TextView optionView, TextView percentView, ProgressBar progressBar,
      TextView selectView, ImageView dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.normalView = normalView;
    this.optionView = optionView;
    this.percentView = percentView;
    this.progressBar = progressBar;
    this.selectView = selectView;
    this.dividerView = dividerView;
  }

  @NonNull
  public static ItemVoteVotedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVoteVotedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching.
    return (ItemVoteVotedBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_vote_voted, null, false, component);
  }

  @NonNull
  public static ItemVoteVotedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVoteVotedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the view is added to root; with false, root only supplies layout
    // params.
    return (ItemVoteVotedBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.item_vote_voted, root, attachToRoot, component);
  }

  public static ItemVoteVotedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVoteVotedBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from item_vote_voted.
    return (ItemVoteVotedBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.item_vote_voted);
  }
}
