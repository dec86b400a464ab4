/*
 * Binds a ConstraintLayout-rooted comment layout to a FrameLayout container, a Guideline and two
 * plain views. The inflate overloads build the tree and call bind. bind resolves the ids in a
 * fixed order and constructs the binding, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class LayoutVideoCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout commentFragment;

  /**
   * Not looked up: bind casts the root into this field, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Guideline is a View subclass, so it is found by id through the same child lookup as the other
   * views.
   */
  @NonNull
  public final Guideline commentGuide;

  @NonNull
  public final View commentTop;

  @NonNull
  public final View coverView;

  private LayoutVideoCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout commentFragment, @NonNull ConstraintLayout contentLayout,
      @NonNull Guideline commentGuide, @NonNull View commentTop, @NonNull View coverView) {
    this.rootView = rootView;
    this.commentFragment = commentFragment;
    this.contentLayout = contentLayout;
    this.commentGuide = commentGuide;
    this.commentTop = commentTop;
    this.coverView = coverView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root for bind. A true attachToParent then attaches
    // it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_video_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoCommentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      // This lookup runs before the root cast. So a root of the wrong type that also lacks
      // comment_fragment_layout reports the missing id rather than a ClassCastException. The field
      // name commentFragment differs from this id.
      id = R.id.comment_fragment_layout;
      FrameLayout commentFragment = ViewBindings.findChildViewById(rootView, id);
      if (commentFragment == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.comment_layout_guide;
      Guideline commentGuide = ViewBindings.findChildViewById(rootView, id);
      if (commentGuide == null) {
        break missingId;
      }

      id = R.id.comment_layout_top;
      View commentTop = ViewBindings.findChildViewById(rootView, id);
      if (commentTop == null) {
        break missingId;
      }

      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // The root is cast again here for rootView, so rootView and contentLayout refer to the same
      // ConstraintLayout.
      return new LayoutVideoCommentBinding((ConstraintLayout) rootView, commentFragment,
          contentLayout, commentGuide, commentTop, coverView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
