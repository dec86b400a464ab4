/*
 * Binds a title bar layout whose root is a DeprecatedTitleView holding formation and tactics
 * sections, left and right areas, a title, a subtitle and a title image. The inflate overloads
 * build the tree and pass its root to bind. bind looks up nine children in a fixed order, stops at
 * the first one that is missing and throws with its resource name, and builds the binding only
 * when all nine are found. titleView is not looked up, because it is the root itself, so titleView
 * and getRoot return the same object.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.DeprecatedTitleView;
import com.ralvador.news.R;

public final class ViewTitlebarBattlePkBinding implements ViewBinding {
  /**
   * This is the same object as titleView, since both are set from the one rootView passed to bind.
   */
  @NonNull
  private final DeprecatedTitleView rootView;

  @NonNull
  public final LinearLayout layoutFormation;

  @NonNull
  public final LinearLayout layoutTactics;

  /**
   * This is not a child view: it is set from the cast root, so it can never trigger the
   * missing-view error.
   */
  @NonNull
  public final DeprecatedTitleView titleView;

  @NonNull
  public final TextView tvFormation;

  @NonNull
  public final TextView tvTactics;

  @NonNull
  public final LinearLayout viewTitlebarLeftLayout;

  @NonNull
  public final LinearLayout viewTitlebarRightLayout;

  @NonNull
  public final TextView viewTitlebarSubTitle;

  @NonNull
  public final TextView viewTitlebarTitle;

  @NonNull
  public final ImageView viewTitlebarTitleImg;

  /**
   * The root and titleView are taken separately, although bind passes the same view for both.
   */
  private ViewTitlebarBattlePkBinding(@NonNull DeprecatedTitleView rootView,
      @NonNull LinearLayout layoutFormation, @NonNull LinearLayout layoutTactics,
      @NonNull DeprecatedTitleView titleView, @NonNull TextView tvFormation,
      @NonNull TextView tvTactics, @NonNull LinearLayout viewTitlebarLeftLayout,
      @NonNull LinearLayout viewTitlebarRightLayout, @NonNull TextView viewTitlebarSubTitle,
      @NonNull TextView viewTitlebarTitle, @NonNull ImageView viewTitlebarTitleImg) {
    this.rootView = rootView;
    this.layoutFormation = layoutFormation;
    this.layoutTactics = layoutTactics;
    this.titleView = titleView;
    this.tvFormation = tvFormation;
    this.tvTactics = tvTactics;
    this.viewTitlebarLeftLayout = viewTitlebarLeftLayout;
    this.viewTitlebarRightLayout = viewTitlebarRightLayout;
    this.viewTitlebarSubTitle = viewTitlebarSubTitle;
    this.viewTitlebarTitle = viewTitlebarTitle;
    this.viewTitlebarTitleImg = viewTitlebarTitleImg;
  }

  @Override
  @NonNull
  public DeprecatedTitleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitlebarBattlePkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must add the returned title bar to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitlebarBattlePkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the DeprecatedTitleView root, and
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_titlebar_battle_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitlebarBattlePkBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run layout_formation, layout_tactics, tv_formation, tv_tactics, the left and right
    // layouts, the subtitle, the title and the title image. For example, with both section layouts
    // present but tv_formation missing, id holds tv_formation's id when the block breaks, and the
    // later six views are never searched.
    missingId: {
      id = R.id.layout_formation;
      LinearLayout layoutFormation = ViewBindings.findChildViewById(rootView, id);
      if (layoutFormation == null) {
        break missingId;
      }

      id = R.id.layout_tactics;
      LinearLayout layoutTactics = ViewBindings.findChildViewById(rootView, id);
      if (layoutTactics == null) {
        break missingId;
      }

      // The cast sits between lookups and leaves id unchanged. A root of another type throws
      // ClassCastException here, after the first two lookups succeed, and the missing-view error
      // is never reached.
      DeprecatedTitleView titleView = (DeprecatedTitleView) rootView;

      id = R.id.tv_formation;
      TextView tvFormation = ViewBindings.findChildViewById(rootView, id);
      if (tvFormation == null) {
        break missingId;
      }

      id = R.id.tv_tactics;
      TextView tvTactics = ViewBindings.findChildViewById(rootView, id);
      if (tvTactics == null) {
        break missingId;
      }

      id = R.id.view_titlebar_left_layout;
      LinearLayout viewTitlebarLeftLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTitlebarLeftLayout == null) {
        break missingId;
      }

      id = R.id.view_titlebar_right_layout;
      LinearLayout viewTitlebarRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewTitlebarRightLayout == null) {
        break missingId;
      }

      id = R.id.view_titlebar_sub_title;
      TextView viewTitlebarSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitlebarSubTitle == null) {
        break missingId;
      }

      id = R.id.view_titlebar_title;
      TextView viewTitlebarTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitlebarTitle == null) {
        break missingId;
      }

      id = R.id.view_titlebar_title_img;
      ImageView viewTitlebarTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (viewTitlebarTitleImg == null) {
        break missingId;
      }

      // rootView is cast again for the root field, which gives the same object already held in
      // titleView.
      return new ViewTitlebarBattlePkBinding((DeprecatedTitleView) rootView, layoutFormation,
          layoutTactics, titleView, tvFormation, tvTactics, viewTitlebarLeftLayout,
          viewTitlebarRightLayout, viewTitlebarSubTitle, viewTitlebarTitle, viewTitlebarTitleImg);
    }
    // id is the last value assigned before the break, so the message names the first required view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
