/*
 * Holds typed references to the views of the news_latest_layout layout and offers static factories
 * that either inflate that layout or attach to a view already inflated from it. Each overload
 * without a component argument fetches DataBindingUtil's default component and forwards to the
 * overload that takes one. That overload passes the layout id to ViewDataBinding.inflateInternal,
 * or to ViewDataBinding.bind for the bind pair. The constructor only stores the views it is
 * handed, so a concrete subclass has to locate them in the inflated tree and decide which view
 * fills each field.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;
import com.ralvador.module.news.R;
import com.ralvador.news.twolevel.AdsTwoLevelHeader;
import com.ralvador.news.view.UnifyImageView;

public abstract class NewsLatesBing extends ViewDataBinding {
  @NonNull
  public final AdsTwoLevelHeader headerAd;

  @NonNull
  public final UnifyImageView superTopicImage;

  @NonNull
  public final RecyclerView latestNewsList;

  @NonNull
  public final Button testButton;

  @NonNull
  public final TextView remindView;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * A subclass calls this after it has found each view. _localFieldCount goes straight to
   * ViewDataBinding, and each view argument is stored unchanged in its final field.
   */
  protected NewsLatesBing(Object _bindingComponent, View _root, int _localFieldCount,
      AdsTwoLevelHeader headerAd, UnifyImageView superTopicImage, RecyclerView latestNewsList,
      Button testButton, TextView remindView, FrameLayout rootFrame,
      SmartRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerAd = headerAd;
    this.superTopicImage = superTopicImage;
    this.latestNewsList = latestNewsList;
    this.testButton = testButton;
    this.remindView = remindView;
    this.rootFrame = rootFrame;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public static NewsLatesBing inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form has no parent, so it always produces a detached root.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewsLatesBing inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and false for attaching, so the returned root has no parent and the
    // caller must add it to a container.
    return ViewDataBinding.<NewsLatesBing>inflateInternal(inflater, R.layout.news_latest_layout, null, false, component);
  }

  @NonNull
  public static NewsLatesBing inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewsLatesBing inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, LayoutInflater adds the new layout to root.
    // With false, root only supplies layout parameters.
    return ViewDataBinding.<NewsLatesBing>inflateInternal(inflater, R.layout.news_latest_layout, root, attachToRoot, component);
  }

  public static NewsLatesBing bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewsLatesBing bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which layout the view is expected to come from. The
    // cast assumes the returned binding belongs to this type.
    return (NewsLatesBing)bind(component, view, R.layout.news_latest_layout);
  }
}
