/*
 * Binds the user_info_comment_item layout to typed fields, so callers reach its views without
 * repeated lookups. The inflate overloads build the view tree from the layout resource and hand
 * its root to bind. bind resolves the twelve child views by id and passes them, with the root, to
 * the private constructor. Each field is final and set once there, so a binding stays tied to the
 * one view tree it was made from. A missing child, or a root that is not a RelativeLayout, makes
 * bind throw instead of returning a partial binding.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.news.R;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

public final class UserInfoCommentItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView agreeNum;

  @NonNull
  public final TextViewFixTouchConsume commentItemContent;

  @NonNull
  public final TextView commentItemCreateAt;

  @NonNull
  public final UnifyImageView commentItemThumbnails;

  @NonNull
  public final RelativeLayout commentRelative;

  @NonNull
  public final LinearLayout commentTitle;

  @NonNull
  public final MarkTextView name;

  @NonNull
  public final TextViewFixTouchConsume reCommentItemContent;

  @NonNull
  public final MarkTextView reName;

  @NonNull
  public final RelativeLayout reviewComment;

  @NonNull
  public final TextViewFixTouchConsume text;

  @NonNull
  public final RelativeLayout userinfo;

  /**
   * Called only from bind, after every lookup has succeeded, so no field is ever null.
   */
  private UserInfoCommentItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView agreeNum,
      @NonNull TextViewFixTouchConsume commentItemContent, @NonNull TextView commentItemCreateAt,
      @NonNull UnifyImageView commentItemThumbnails, @NonNull RelativeLayout commentRelative,
      @NonNull LinearLayout commentTitle, @NonNull MarkTextView name,
      @NonNull TextViewFixTouchConsume reCommentItemContent, @NonNull MarkTextView reName,
      @NonNull RelativeLayout reviewComment, @NonNull TextViewFixTouchConsume text,
      @NonNull RelativeLayout userinfo) {
    this.rootView = rootView;
    this.agreeNum = agreeNum;
    this.commentItemContent = commentItemContent;
    this.commentItemCreateAt = commentItemCreateAt;
    this.commentItemThumbnails = commentItemThumbnails;
    this.commentRelative = commentRelative;
    this.commentTitle = commentTitle;
    this.name = name;
    this.reCommentItemContent = reCommentItemContent;
    this.reName = reName;
    this.reviewComment = reviewComment;
    this.text = text;
    this.userinfo = userinfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, for callers that place the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are built for that container, but
    // attachment is always false here and is done separately below.
    View root = inflater.inflate(R.layout.user_info_comment_item, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so inflated trees and existing trees get the same
    // missing-view checks.
    return bind(root);
  }

  @NonNull
  public static UserInfoCommentItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Success returns from inside the labeled block, and every break lands just after it with the
    // failing id still in the shared local.
    missingId: {
      // The id is stored before each lookup so that after a break it still names the view that was
      // not found. For example, if agree_num is found but comment_item_content is not, id holds
      // R.id.comment_item_content when the error is built.
      id = R.id.agree_num;
      TextView agreeNum = ViewBindings.findChildViewById(rootView, id);
      if (agreeNum == null) {
        break missingId;
      }

      id = R.id.comment_item_content;
      TextViewFixTouchConsume commentItemContent = ViewBindings.findChildViewById(rootView, id);
      if (commentItemContent == null) {
        break missingId;
      }

      id = R.id.comment_item_createAt;
      TextView commentItemCreateAt = ViewBindings.findChildViewById(rootView, id);
      if (commentItemCreateAt == null) {
        break missingId;
      }

      id = R.id.comment_item_thumbnails;
      UnifyImageView commentItemThumbnails = ViewBindings.findChildViewById(rootView, id);
      if (commentItemThumbnails == null) {
        break missingId;
      }

      id = R.id.commentRelative;
      RelativeLayout commentRelative = ViewBindings.findChildViewById(rootView, id);
      if (commentRelative == null) {
        break missingId;
      }

      id = R.id.comment_title;
      LinearLayout commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.name;
      MarkTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.re_comment_item_content;
      TextViewFixTouchConsume reCommentItemContent = ViewBindings.findChildViewById(rootView, id);
      if (reCommentItemContent == null) {
        break missingId;
      }

      id = R.id.re_name;
      MarkTextView reName = ViewBindings.findChildViewById(rootView, id);
      if (reName == null) {
        break missingId;
      }

      id = R.id.review_comment;
      RelativeLayout reviewComment = ViewBindings.findChildViewById(rootView, id);
      if (reviewComment == null) {
        break missingId;
      }

      id = R.id.text;
      TextViewFixTouchConsume text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.userinfo;
      RelativeLayout userinfo = ViewBindings.findChildViewById(rootView, id);
      if (userinfo == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a RelativeLayout, even when all
      // twelve children were found.
      return new UserInfoCommentItemBinding((RelativeLayout) rootView, agreeNum,
          commentItemContent, commentItemCreateAt, commentItemThumbnails, commentRelative,
          commentTitle, name, reCommentItemContent, reName, reviewComment, text, userinfo);
    }
    // Turns the numeric id into its resource name, of the form package:id/entry, so the message
    // names the view and not a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
