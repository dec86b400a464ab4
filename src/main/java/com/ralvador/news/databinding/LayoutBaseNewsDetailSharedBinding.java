/*
 * Wraps one inflated share panel whose root is a RelativeLayout and exposes twenty public view
 * fields, so callers need no id lookups of their own. Either inflate overload builds the view tree
 * and passes it to bind. bind resolves each required id under the root in a fixed order and then
 * builds the instance through the private constructor. The first id that is not found stops
 * binding and throws a NullPointerException naming that id, so every binding that is returned has
 * all fields non-null.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.news.view.expression.ExpandGridView;
import com.alvoro.kit.ProgressImageView;

public final class LayoutBaseNewsDetailSharedBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as rootLayout, because bind casts the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ExpandGridView gridView;

  @NonNull
  public final UnifyImageView ivGroup1;

  @NonNull
  public final UnifyImageView ivGroup2;

  @NonNull
  public final UnifyImageView ivGroup3;

  @NonNull
  public final UnifyImageView ivGroup4;

  /**
   * This is not a separate child: bind casts the root itself into this field, so it is the same
   * view that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final UnifyImageView preview;

  @NonNull
  public final ProgressImageView progress;

  /**
   * Like every other field, each rlGroup container is looked up by id from the root and not from
   * one another, so moving views between these containers does not change how binding finds them.
   */
  @NonNull
  public final RelativeLayout rlGroup1;

  @NonNull
  public final RelativeLayout rlGroup2;

  @NonNull
  public final RelativeLayout rlGroup3;

  @NonNull
  public final RelativeLayout rlGroup4;

  @NonNull
  public final LinearLayout shareGroupLayout;

  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView shareTitle;

  @NonNull
  public final TextView tvGroup1;

  @NonNull
  public final TextView tvGroup2;

  @NonNull
  public final TextView tvGroup3;

  @NonNull
  public final TextView tvGroup4;

  /**
   * Private, so the only way to get an instance is through bind, and every instance has therefore
   * passed all the null checks there.
   */
  private LayoutBaseNewsDetailSharedBinding(@NonNull RelativeLayout rootView, @NonNull Button cancel,
      @NonNull ExpandGridView gridView, @NonNull UnifyImageView ivGroup1,
      @NonNull UnifyImageView ivGroup2, @NonNull UnifyImageView ivGroup3,
      @NonNull UnifyImageView ivGroup4, @NonNull RelativeLayout rootLayout,
      @NonNull UnifyImageView preview, @NonNull ProgressImageView progress,
      @NonNull RelativeLayout rlGroup1, @NonNull RelativeLayout rlGroup2,
      @NonNull RelativeLayout rlGroup3, @NonNull RelativeLayout rlGroup4,
      @NonNull LinearLayout shareGroupLayout, @NonNull LinearLayout shareLayout,
      @NonNull TextView shareTitle, @NonNull TextView tvGroup1, @NonNull TextView tvGroup2,
      @NonNull TextView tvGroup3, @NonNull TextView tvGroup4) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.gridView = gridView;
    this.ivGroup1 = ivGroup1;
    this.ivGroup2 = ivGroup2;
    this.ivGroup3 = ivGroup3;
    this.ivGroup4 = ivGroup4;
    this.rootLayout = rootLayout;
    this.preview = preview;
    this.progress = progress;
    this.rlGroup1 = rlGroup1;
    this.rlGroup2 = rlGroup2;
    this.rlGroup3 = rlGroup3;
    this.rlGroup4 = rlGroup4;
    this.shareGroupLayout = shareGroupLayout;
    this.shareLayout = shareLayout;
    this.shareTitle = shareTitle;
    this.tvGroup1 = tvGroup1;
    this.tvGroup2 = tvGroup2;
    this.tvGroup3 = tvGroup3;
    this.tvGroup4 = tvGroup4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build the root's layout parameters against, so the
   * caller must attach the root and give it parameters.
   */
  @NonNull
  public static LayoutBaseNewsDetailSharedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBaseNewsDetailSharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater use the parent only to build layout
    // parameters, and it returns the inflated root rather than the parent, so bind always receives
    // the layout root. When attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.layout_base_news_detail_shared, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be a RelativeLayout that contains every required id. A root of another
   * type throws ClassCastException at the root cast, but only if all lookups before that cast have
   * succeeded.
   */
  @NonNull
  public static LayoutBaseNewsDetailSharedBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // id is reassigned before each lookup, so on a break it holds the first id that was not found.
    // For example, if both cancel and preview are missing, the message names cancel, because
    // cancel is checked first.
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.gridview;
      ExpandGridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.iv_group1;
      UnifyImageView ivGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup1 == null) {
        break missingId;
      }

      id = R.id.iv_group2;
      UnifyImageView ivGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup2 == null) {
        break missingId;
      }

      id = R.id.iv_group3;
      UnifyImageView ivGroup3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup3 == null) {
        break missingId;
      }

      id = R.id.iv_group4;
      UnifyImageView ivGroup4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGroup4 == null) {
        break missingId;
      }

      // The lookup helper searches only below the root, so the root is taken by a cast instead.
      // This cast comes after six lookups, so a wrong root type that is also missing cancel
      // reports the missing id rather than a ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.preview;
      UnifyImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rl_group1;
      RelativeLayout rlGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup1 == null) {
        break missingId;
      }

      id = R.id.rl_group2;
      RelativeLayout rlGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup2 == null) {
        break missingId;
      }

      id = R.id.rl_group3;
      RelativeLayout rlGroup3 = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup3 == null) {
        break missingId;
      }

      id = R.id.rl_group4;
      RelativeLayout rlGroup4 = ViewBindings.findChildViewById(rootView, id);
      if (rlGroup4 == null) {
        break missingId;
      }

      id = R.id.share_group_layout;
      LinearLayout shareGroupLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareGroupLayout == null) {
        break missingId;
      }

      id = R.id.share_layout;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.share_title;
      TextView shareTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.tv_group1;
      TextView tvGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup1 == null) {
        break missingId;
      }

      id = R.id.tv_group2;
      TextView tvGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup2 == null) {
        break missingId;
      }

      id = R.id.tv_group3;
      TextView tvGroup3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup3 == null) {
        break missingId;
      }

      id = R.id.tv_group4;
      TextView tvGroup4 = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup4 == null) {
        break missingId;
      }

      return new LayoutBaseNewsDetailSharedBinding((RelativeLayout) rootView, cancel, gridView,
          ivGroup1, ivGroup2, ivGroup3, ivGroup4, rootLayout, preview, progress, rlGroup1, rlGroup2,
          rlGroup3, rlGroup4, shareGroupLayout, shareLayout, shareTitle, tvGroup1, tvGroup2,
          tvGroup3, tvGroup4);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // exact id that failed the lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
