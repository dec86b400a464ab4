/*
 * Binds the activity_personal_info_center layout, a CoordinatorLayout root with an app bar, a
 * collapsing toolbar, header images and texts, an empty-state area and a FlingLeftViewPager, to 38
 * public final view fields. Control runs from inflate to bind to the private constructor: inflate
 * builds the view tree, bind resolves each id under the root in a fixed order, and only when all
 * of them resolve does it construct the holder. A single missing view makes bind throw a
 * NullPointerException, and a view of the wrong type makes it throw a ClassCastException, so the
 * fields are either all set to live views or no binding exists. The holder keeps no state beyond
 * these references.
 */
package com.ralvador.news.databinding;

import android.support.design.widget.FloatingTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;
import com.alvoro.kit.ProgressImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Instances come only from bind, because the constructor is private, so code that needs these
 * views has to go through inflate or bind.
 */
public final class ActivityPersonalInfoCenterBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout and exposed only through getRoot, which returns the same view bind
   * received.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout coachLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LinearLayout containerPendant;

  @NonNull
  public final UnifyImageView contour;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final LinearLayout expertLayout;

  @NonNull
  public final TextView externalButton;

  @NonNull
  public final Button followButton;

  @NonNull
  public final UnifyImageView gameImage;

  @NonNull
  public final LinearLayout gameLayout;

  @NonNull
  public final TextView gameText;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final UnifyImageView headImage;

  @NonNull
  public final UnifyImageView headVip;

  @NonNull
  public final UnifyImageView headerBackground;

  @NonNull
  public final LinearLayout headerInfo;

  @NonNull
  public final ImageView headerTitleBackground;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView identifyText;

  @NonNull
  public final TextView intro;

  @NonNull
  public final ImageView moreReportImage;

  @NonNull
  public final FrameLayout personalInfo;

  @NonNull
  public final TextView rank;

  @NonNull
  public final LinearLayout signFanLayout;

  /**
   * Held as a plain View, so the layout may put any widget under tab_layout; callers cast it
   * themselves to reach widget-specific methods.
   */
  @NonNull
  public final View tabLayout;

  @NonNull
  public final TextView teamFanText;

  @NonNull
  public final FloatingTextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ConstraintLayout userNameLayout;

  @NonNull
  public final TextView username;

  @NonNull
  public final ProgressImageView viewListEmptyProgress;

  @NonNull
  public final TextView viewListEmptyText;

  /**
   * viewPager and viewPagerLayout come from two different ids, view_pager and viewpager. The first
   * must be a FlingLeftViewPager and the second a RelativeLayout, so swapping them in the layout
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final FlingLeftViewPager viewPager;

  @NonNull
  public final RelativeLayout viewPagerLayout;

  /**
   * Arguments arrive positionally, in the same order bind looks them up, which is ascending by id
   * name. Many parameters share a type, such as the several LinearLayout and UnifyImageView ones,
   * so a swapped argument still compiles but puts the wrong view in a field. Adding a view
   * therefore needs a parameter, a field, an assignment and a lookup, each in matching position.
   */
  private ActivityPersonalInfoCenterBinding(@NonNull CoordinatorLayout root,
      @NonNull AppBarLayout appBar, @NonNull ImageView back, @NonNull LinearLayout coachLayout,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LinearLayout containerPendant,
      @NonNull UnifyImageView contour, @NonNull LinearLayout emptyLayout,
      @NonNull LinearLayout expertLayout, @NonNull TextView externalButton,
      @NonNull Button followButton, @NonNull UnifyImageView gameImage,
      @NonNull LinearLayout gameLayout, @NonNull TextView gameText, @NonNull ImageView gender,
      @NonNull UnifyImageView headImage, @NonNull UnifyImageView headVip,
      @NonNull UnifyImageView headerBackground, @NonNull LinearLayout headerInfo,
      @NonNull ImageView headerTitleBackground, @NonNull ImageView icon,
      @NonNull TextView identifyText, @NonNull TextView intro, @NonNull ImageView moreReportImage,
      @NonNull FrameLayout personalInfo, @NonNull TextView rank,
      @NonNull LinearLayout signFanLayout, @NonNull View tabLayout, @NonNull TextView teamFanText,
      @NonNull FloatingTextView title, @NonNull Toolbar toolbar, @NonNull FrameLayout toolbarLayout,
      @NonNull TextView toolbarTitle, @NonNull ConstraintLayout userNameLayout,
      @NonNull TextView username, @NonNull ProgressImageView viewListEmptyProgress,
      @NonNull TextView viewListEmptyText, @NonNull FlingLeftViewPager viewPager,
      @NonNull RelativeLayout viewPagerLayout) {
    this.root = root;
    this.appBar = appBar;
    this.back = back;
    this.coachLayout = coachLayout;
    this.collapsingToolbar = collapsingToolbar;
    this.containerPendant = containerPendant;
    this.contour = contour;
    this.emptyLayout = emptyLayout;
    this.expertLayout = expertLayout;
    this.externalButton = externalButton;
    this.followButton = followButton;
    this.gameImage = gameImage;
    this.gameLayout = gameLayout;
    this.gameText = gameText;
    this.gender = gender;
    this.headImage = headImage;
    this.headVip = headVip;
    this.headerBackground = headerBackground;
    this.headerInfo = headerInfo;
    this.headerTitleBackground = headerTitleBackground;
    this.icon = icon;
    this.identifyText = identifyText;
    this.intro = intro;
    this.moreReportImage = moreReportImage;
    this.personalInfo = personalInfo;
    this.rank = rank;
    this.signFanLayout = signFanLayout;
    this.tabLayout = tabLayout;
    this.teamFanText = teamFanText;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.toolbarTitle = toolbarTitle;
    this.userNameLayout = userNameLayout;
    this.username = username;
    this.viewListEmptyProgress = viewListEmptyProgress;
    this.viewListEmptyText = viewListEmptyText;
    this.viewPager = viewPager;
    this.viewPagerLayout = viewPagerLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPersonalInfoCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and stays detached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalInfoCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the CoordinatorLayout itself;
    // passing true would return the parent, and bind would then cast the wrong view.
    View root = inflater.inflate(R.layout.activity_personal_info_center, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalInfoCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The 38 lookups stop at the first miss and report only that id. For example, if appbar and
    // back resolve but coach_layout does not, id holds R.id.coach_layout at the break, and later
    // missing ids go unreported until that one is fixed.
    missingId: {
      // Field names do not always echo ids: appbar maps to appBar, external_btn to externalButton,
      // game_iv to gameImage and header_bg to headerBackground.
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.coach_layout;
      LinearLayout coachLayout = ViewBindings.findChildViewById(rootView, id);
      if (coachLayout == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.container_pendant;
      LinearLayout containerPendant = ViewBindings.findChildViewById(rootView, id);
      if (containerPendant == null) {
        break missingId;
      }

      id = R.id.contour;
      UnifyImageView contour = ViewBindings.findChildViewById(rootView, id);
      if (contour == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.expert_layout;
      LinearLayout expertLayout = ViewBindings.findChildViewById(rootView, id);
      if (expertLayout == null) {
        break missingId;
      }

      id = R.id.external_btn;
      TextView externalButton = ViewBindings.findChildViewById(rootView, id);
      if (externalButton == null) {
        break missingId;
      }

      id = R.id.follow_btn;
      Button followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.game_iv;
      UnifyImageView gameImage = ViewBindings.findChildViewById(rootView, id);
      if (gameImage == null) {
        break missingId;
      }

      id = R.id.game_ly;
      LinearLayout gameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }

      id = R.id.game_tv;
      TextView gameText = ViewBindings.findChildViewById(rootView, id);
      if (gameText == null) {
        break missingId;
      }

      id = R.id.gender;
      ImageView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.head_img;
      UnifyImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.head_vip;
      UnifyImageView headVip = ViewBindings.findChildViewById(rootView, id);
      if (headVip == null) {
        break missingId;
      }

      id = R.id.header_bg;
      UnifyImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.header_info;
      LinearLayout headerInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerInfo == null) {
        break missingId;
      }

      id = R.id.header_title_bg;
      ImageView headerTitleBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleBackground == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.identify_tv;
      TextView identifyText = ViewBindings.findChildViewById(rootView, id);
      if (identifyText == null) {
        break missingId;
      }

      id = R.id.intro;
      TextView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.more_report_iv;
      ImageView moreReportImage = ViewBindings.findChildViewById(rootView, id);
      if (moreReportImage == null) {
        break missingId;
      }

      id = R.id.personal_info;
      FrameLayout personalInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalInfo == null) {
        break missingId;
      }

      id = R.id.rank;
      TextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = R.id.sign_fan_layout;
      LinearLayout signFanLayout = ViewBindings.findChildViewById(rootView, id);
      if (signFanLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // Because the local is typed View, any widget under tab_layout is accepted; only absence
      // triggers the missing-id path.
      View tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.team_fan_tv;
      TextView teamFanText = ViewBindings.findChildViewById(rootView, id);
      if (teamFanText == null) {
        break missingId;
      }

      id = R.id.title;
      // findChildViewById is generic, so the declared local type acts as an implicit cast. A plain
      // TextView under the id title would throw ClassCastException here instead of breaking out to
      // the missing-id message.
      FloatingTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.user_name_layout;
      ConstraintLayout userNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (userNameLayout == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.view_list_empty_progress;
      ProgressImageView viewListEmptyProgress = ViewBindings.findChildViewById(rootView, id);
      if (viewListEmptyProgress == null) {
        break missingId;
      }

      id = R.id.view_list_empty_text;
      TextView viewListEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (viewListEmptyText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      FlingLeftViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This is the viewpager id, with no underscore, which is distinct from view_pager above; it
      // must resolve to a RelativeLayout.
      id = R.id.viewpager;
      RelativeLayout viewPagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerLayout == null) {
        break missingId;
      }

      // Reached only after all 38 lookups succeed; the root must be a CoordinatorLayout or this
      // cast throws.
      return new ActivityPersonalInfoCenterBinding((CoordinatorLayout) rootView, appBar, back,
          coachLayout, collapsingToolbar, containerPendant, contour, emptyLayout, expertLayout,
          externalButton, followButton, gameImage, gameLayout, gameText, gender, headImage,
          headVip, headerBackground, headerInfo, headerTitleBackground, icon, identifyText, intro,
          moreReportImage, personalInfo, rank, signFanLayout, tabLayout, teamFanText, title,
          toolbar, toolbarLayout, toolbarTitle, userNameLayout, username, viewListEmptyProgress,
          viewListEmptyText, viewPager, viewPagerLayout);
    }
    // The name comes from whichever lookup failed last, since id is overwritten just before each
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
