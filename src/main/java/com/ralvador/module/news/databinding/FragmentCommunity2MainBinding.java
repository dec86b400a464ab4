/*
 * Holds typed references to the views of the fragment_community2_main layout, so callers reach
 * them without looking them up by id. An instance comes from one of the static entry points. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with this layout id, and the bind
 * overloads attach to a view already inflated from that layout. All fields are final and are set
 * once by the protected constructor, which the concrete subclass calls with views it has already
 * located. teamFollowGallery is a nested binding for an included layout, and emptyStub wraps a
 * ViewStub whose content exists only after inflation.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.viewpager2.widget.ViewPager2;

import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;
import com.ralvador.module.news.R;
import com.ralvador.news.twolevel.AdsTwoLevelHeader;
import com.renvato.core.databinding.ItemNewsTeamFollow2GalleryBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentCommunity2MainBinding extends ViewDataBinding {
  @NonNull
  public final AdsTwoLevelHeader headerAd;

  @NonNull
  public final View divider;

  /**
   * A child binding, not a view: it owns the views of the included gallery layout and keeps its
   * own pending-binding state.
   */
  @NonNull
  public final ItemNewsTeamFollow2GalleryBinding teamFollowGallery;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView waterfallIcon;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final AppBarLayout topicAppBar;

  @NonNull
  public final CollapsingToolbarLayout topicCollapsingToolbar;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * Wraps a ViewStub; the proxy's view and binding stay null until the stub is inflated, so check
   * them before use.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  /**
   * _localFieldCount is the number of observable slots the base class tracks for change
   * notifications; the view arguments must arrive already cast, in the order of the assignments
   * below.
   */
  protected FragmentCommunity2MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdsTwoLevelHeader headerAd, View divider, ItemNewsTeamFollow2GalleryBinding teamFollowGallery,
      MagicIndicator tabLayout, ViewPager2 viewPager, ImageView waterfallIcon,
      CoordinatorLayout mainContent, AppBarLayout topicAppBar,
      CollapsingToolbarLayout topicCollapsingToolbar, RelativeLayout rootLayout,
      SmartRefreshLayout swipeRefreshLayout, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerAd = headerAd;
    this.divider = divider;
    this.teamFollowGallery = teamFollowGallery;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.waterfallIcon = waterfallIcon;
    this.mainContent = mainContent;
    this.topicAppBar = topicAppBar;
    this.topicCollapsingToolbar = topicCollapsingToolbar;
    this.rootLayout = rootLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyStub = emptyStub;
  }

  @NonNull
  public static FragmentCommunity2MainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent through the two-argument overload, so the root is not attached and no
    // parent layout params are applied to it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCommunity2MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Give a parent so the root receives that parent's layout params; with attachToRoot true the
    // root is also added to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommunity2MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCommunity2MainBinding>inflateInternal(inflater, R.layout.fragment_community2_main, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCommunity2MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the caller must add the returned root view to a
    // container itself.
    return ViewDataBinding.<FragmentCommunity2MainBinding>inflateInternal(inflater, R.layout.fragment_community2_main, null, false, component);
  }

  public static FragmentCommunity2MainBinding bind(@NonNull View view) {
    // Use this for a view already inflated from fragment_community2_main; it delegates with the
    // default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommunity2MainBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding from the view and this layout id; the cast assumes the
    // view really came from this layout.
    return (FragmentCommunity2MainBinding)bind(component, view, R.layout.fragment_community2_main);
  }
}
