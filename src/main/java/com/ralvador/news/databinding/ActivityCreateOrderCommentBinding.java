/*
 * Wraps the activity_create_order_comment layout, with a RelativeLayout root, in a typed holder of
 * eleven child views. inflate creates the tree and passes its root to bind. bind looks each child
 * up by id in a fixed order and builds the holder only when all are found. Otherwise it throws
 * with the first missing view's resource name. The holder's final fields keep the views for the
 * caller, and getRoot returns the RelativeLayout so it can be set as content or added to a
 * container.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.library.ui.view.TTTTitleView;
import com.ralvador.news.R;
import com.ralvador.news.view.EnterControlView;
import com.ralvador.news.view.PictureHorizontalView;
import com.ralvador.news.view.UnifyImageView;

/**
 * Built only by bind through the private constructor, so each field holds a non-null view once a
 * binding is returned.
 */
public final class ActivityCreateOrderCommentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText commentContent;

  @NonNull
  public final FrameLayout containerFinalComment;

  /**
   * Typed as plain View, so the lookup for divider accepts a view of any class carrying that id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final PictureHorizontalView horizontalListView;

  @NonNull
  public final LinearLayout ideaLinearLayout;

  @NonNull
  public final UnifyImageView ivShopIcon;

  @NonNull
  public final TTTTitleView simpleTitleView;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final EnterControlView tools;

  @NonNull
  public final TextView tvShopName;

  /**
   * The arguments are positional and several share a type. Two LinearLayouts, editLayout and
   * ideaLinearLayout, would still compile if swapped in the call from bind, so their order there
   * must match this signature.
   */
  private ActivityCreateOrderCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText commentContent, @NonNull FrameLayout containerFinalComment,
      @NonNull View divider, @NonNull LinearLayout editLayout,
      @NonNull PictureHorizontalView horizontalListView, @NonNull LinearLayout ideaLinearLayout,
      @NonNull UnifyImageView ivShopIcon, @NonNull TTTTitleView simpleTitleView,
      @NonNull ScrollView sv, @NonNull EnterControlView tools, @NonNull TextView tvShopName) {
    this.rootView = rootView;
    this.commentContent = commentContent;
    this.containerFinalComment = containerFinalComment;
    this.divider = divider;
    this.editLayout = editLayout;
    this.horizontalListView = horizontalListView;
    this.ideaLinearLayout = ideaLinearLayout;
    this.ivShopIcon = ivShopIcon;
    this.simpleTitleView = simpleTitleView;
    this.sv = sv;
    this.tools = tools;
    this.tvShopName = tvShopName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach: the root comes back detached and without parent-derived layout
   * params, for the caller to place.
   */
  @NonNull
  public static ActivityCreateOrderCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateOrderCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can make matching layout params. Attaching is done
    // by the following addView, which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_create_order_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateOrderCommentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.comment_content;
      // findChildViewById is generic, so assigning its result to a typed local inserts a cast. A
      // view with this id but of another class throws ClassCastException here, not the
      // missing-view error.
      EditText commentContent = ViewBindings.findChildViewById(rootView, id);
      if (commentContent == null) {
        break missingId;
      }

      id = R.id.container_final_comment;
      FrameLayout containerFinalComment = ViewBindings.findChildViewById(rootView, id);
      if (containerFinalComment == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_layout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      id = R.id.horizontalListView;
      PictureHorizontalView horizontalListView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalListView == null) {
        break missingId;
      }

      id = R.id.idea_linearLayout;
      LinearLayout ideaLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (ideaLinearLayout == null) {
        break missingId;
      }

      id = R.id.iv_shop_icon;
      UnifyImageView ivShopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShopIcon == null) {
        break missingId;
      }

      id = R.id.simple_title_view;
      TTTTitleView simpleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (simpleTitleView == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tools;
      EnterControlView tools = ViewBindings.findChildViewById(rootView, id);
      if (tools == null) {
        break missingId;
      }

      id = R.id.tv_shop_name;
      TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
      if (tvShopName == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a RelativeLayout throws
      // ClassCastException after all eleven children were found.
      return new ActivityCreateOrderCommentBinding((RelativeLayout) rootView, commentContent,
          containerFinalComment, divider, editLayout, horizontalListView, ideaLinearLayout,
          ivShopIcon, simpleTitleView, sv, tools, tvShopName);
    }
    // Reached only through a break, so id always names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
