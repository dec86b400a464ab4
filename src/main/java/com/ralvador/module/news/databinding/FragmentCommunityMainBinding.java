/*
 * Holds typed references to the views of the fragment_community_main layout, including the topic
 * header container, the tab indicator, the pager and the refresh layout. Every inflate overload
 * funnels into ViewDataBinding.inflateInternal with this layout id; the bind overloads attach to a
 * view already inflated from it. The protected constructor sets each final field once from views
 * the concrete subclass has already located. teamFollowGallery is the binding of an included
 * layout, and emptyStub wraps a ViewStub whose view and binding appear only after inflation.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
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

public abstract class FragmentCommunityMainBinding extends ViewDataBinding {
  @NonNull
  public final AdsTwoLevelHeader headerAd;

  @NonNull
  public final View divider;

  /**
   * A nested binding that owns the included gallery layout's views and its own pending-binding
   * state, not a view itself.
   */
  @NonNull
  public final ItemNewsTeamFollow2GalleryBinding teamFollowGallery;

  @NonNull
  public final MagicIndicator tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final AppBarLayout topicAppBar;

  @NonNull
  public final CollapsingToolbarLayout topicCollapsingToolbar;

  /**
   * The layout inside the collapsing toolbar that holds the topic header content.
   */
  @NonNull
  public final LinearLayoutCompat topicHeaderLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * The proxy's view and binding are null until the stub is inflated; callers must check before
   * using them.
   */
  @NonNull
  public final ViewStubProxy emptyStub;

  /**
   * _localFieldCount sizes the base class's table of observed slots; the view arguments must
   * already be cast, in the order of the assignments below.
   */
  protected FragmentCommunityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AdsTwoLevelHeader headerAd, View divider, ItemNewsTeamFollow2GalleryBinding teamFollowGallery,
      MagicIndicator tabLayout, ViewPager2 viewPager, CoordinatorLayout mainContent,
      AppBarLayout topicAppBar, CollapsingToolbarLayout topicCollapsingToolbar,
      LinearLayoutCompat topicHeaderLayout, RelativeLayout rootLayout,
      SmartRefreshLayout swipeRefreshLayout, ViewStubProxy emptyStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerAd = headerAd;
    this.divider = divider;
    this.teamFollowGallery = teamFollowGallery;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.mainContent = mainContent;
    this.topicAppBar = topicAppBar;
    this.topicCollapsingToolbar = topicCollapsingToolbar;
    this.topicHeaderLayout = topicHeaderLayout;
    this.rootLayout = rootLayout;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.emptyStub = emptyStub;
  }

  @NonNull
  public static FragmentCommunityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches inflateInternal with a null parent and attachToRoot false, so the root gets no
    // parent layout params.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCommunityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supply the parent so its layout params apply to the root; attachToRoot true also adds the
    // root to the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCommunityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCommunityMainBinding>inflateInternal(inflater, R.layout.fragment_community_main, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCommunityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The returned root is detached; the caller must add it to a container.
    return ViewDataBinding.<FragmentCommunityMainBinding>inflateInternal(inflater, R.layout.fragment_community_main, null, false, component);
  }

  public static FragmentCommunityMainBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_community_main; delegates with the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCommunityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding from the view and the layout id; the cast holds only if
    // the view came from this layout.
    return (FragmentCommunityMainBinding)bind(component, view, R.layout.fragment_community_main);
  }
}
