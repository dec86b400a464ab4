/*
 * Binds the other_info layout, a CoordinatorLayout root holding an AppBarLayout, a
 * CollapsingToolbarLayout, a Toolbar, several TextViews, a UnifyImageView and a
 * FlingLeftViewPager. inflate builds the tree and hands its root to bind. bind looks up fifteen
 * children by id in a fixed order and stops at the first absent one. The coordinatorLayout field
 * is not looked up but is the root itself, so the same CoordinatorLayout is reachable through both
 * getRoot and that field.
 */
package com.ralvador.news.databinding;

import android.support.design.widget.FloatingTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class OtherInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final UnifyImageView headImage;

  @NonNull
  public final LinearLayout iconLayout;

  /**
   * Same object as rootView; bind assigns it from the root rather than by an id lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView playerDesc;

  @NonNull
  public final TextView playerName;

  /**
   * Typed only as View, so the binding fixes no concrete class for the tab_layout view.
   */
  @NonNull
  public final View tabLayout;

  @NonNull
  public final RelativeLayout teamInfo;

  @NonNull
  public final FloatingTextView title;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Comes from the view_pager id, while viewPagerLayout below comes from the separate viewpager
   * id; the two ids differ only by the underscore.
   */
  @NonNull
  public final FlingLeftViewPager viewPager;

  @NonNull
  public final LinearLayout viewPagerLayout;

  private OtherInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull TextView followButton,
      @NonNull UnifyImageView headImage, @NonNull LinearLayout iconLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull TextView playerDesc,
      @NonNull TextView playerName, @NonNull View tabLayout, @NonNull RelativeLayout teamInfo,
      @NonNull FloatingTextView title, @NonNull FrameLayout titleBar, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitle, @NonNull FlingLeftViewPager viewPager,
      @NonNull LinearLayout viewPagerLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.followButton = followButton;
    this.headImage = headImage;
    this.iconLayout = iconLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.playerDesc = playerDesc;
    this.playerName = playerName;
    this.tabLayout = tabLayout;
    this.teamInfo = teamInfo;
    this.title = title;
    this.titleBar = titleBar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.viewPager = viewPager;
    this.viewPagerLayout = viewPagerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached only when attachToParent
    // is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.other_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so on a break it holds the first missing id in this order.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.follow_btn;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.head;
      UnifyImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.icon_layout;
      LinearLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the given view and never matches the root itself,
      // so the root is taken directly. id is left unchanged, so a root that is not a
      // CoordinatorLayout raises ClassCastException, not the missing-view error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.player_desc;
      TextView playerDesc = ViewBindings.findChildViewById(rootView, id);
      if (playerDesc == null) {
        break missingId;
      }

      id = R.id.player_name;
      TextView playerName = ViewBindings.findChildViewById(rootView, id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      View tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.teamInfo;
      RelativeLayout teamInfo = ViewBindings.findChildViewById(rootView, id);
      if (teamInfo == null) {
        break missingId;
      }

      // A view with this id that is not a FloatingTextView fails the assignment with
      // ClassCastException rather than taking the missing-id path.
      id = R.id.title;
      FloatingTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      FlingLeftViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewpager;
      LinearLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLayout == null) {
        break missingId;
      }

      // The root is cast again for rootView; rootView and coordinatorLayout end up as the same
      // object.
      return new OtherInfoBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          followButton, headImage, iconLayout, coordinatorLayout, playerDesc, playerName, tabLayout,
          teamInfo, title, titleBar, toolbar, toolbarTitle, viewPager, viewPagerLayout);
    }
    // The message names the first absent view as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
