/*
 * Holds typed references to the views of the fragment_dili_main layout: a MyRecyclerView list
 * inside a SmartRefreshLayout with an AdsTwoLevelHeader, plus two ViewStubs. The static inflate
 * overloads all reach ViewDataBinding.inflateInternal with this layout id, and the bind overloads
 * attach to an existing view of this layout. The protected constructor sets each final field once
 * from views the concrete subclass has located. Both stub proxies yield a view and binding only
 * after their stub is inflated.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;
import com.ralvador.module.news.R;
import com.ralvador.news.twolevel.AdsTwoLevelHeader;
import com.ralvador.news.view.MyRecyclerView;

public abstract class FragmentDiliMainBinding extends ViewDataBinding {
  @NonNull
  public final AdsTwoLevelHeader headerAd;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * Stub proxy for the update container; its view and binding are null until inflated.
   */
  @NonNull
  public final ViewStubProxy updateStub;

  /**
   * Stub proxy for the empty state; check getBinding or isInflated before use.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  /**
   * With no observed fields the subclass passes 0 for _localFieldCount; the arguments must already
   * be cast, in the order assigned below.
   */
  protected FragmentDiliMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdsTwoLevelHeader headerAd, MyRecyclerView recyclerView, FrameLayout contentFrame,
      SmartRefreshLayout swipeRefreshLayout, ViewStubProxy updateStub, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerAd = headerAd;
    this.recyclerView = recyclerView;
    this.contentFrame = contentFrame;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.updateStub = updateStub;
    this.emptyStub = emptyStub;
  }

  @NonNull
  public static FragmentDiliMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root keeps no parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDiliMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent applies its layout params to the root; attachToRoot true also adds the
    // root to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDiliMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDiliMainBinding>inflateInternal(inflater, R.layout.fragment_dili_main, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentDiliMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The caller owns attaching the returned root to a container.
    return ViewDataBinding.<FragmentDiliMainBinding>inflateInternal(inflater, R.layout.fragment_dili_main, null, false, component);
  }

  public static FragmentDiliMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDiliMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_dili_main.
    return (FragmentDiliMainBinding)bind(component, view, R.layout.fragment_dili_main);
  }
}
