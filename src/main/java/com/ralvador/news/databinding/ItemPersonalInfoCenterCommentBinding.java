/*
 * Gives typed access to the twelve child views of the item_personal_info_center_comment layout, a
 * LinearLayout row. It holds text views for agree, content, creation time, type and reply content,
 * two UnifyImageView images, a pendant container, a reply frame, a user-info ConstraintLayout and
 * a score head view. inflate builds the row, and bind resolves every view by id before the private
 * constructor runs, so any holder it returns has all twelve fields set. A missing view stops
 * binding with an exception naming it.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.PlayerScoreHeadView;
import com.ralvador.news.view.UnifyImageView;

public final class ItemPersonalInfoCenterCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final LinearLayout containerPendant;

  @NonNull
  public final TextView content;

  @NonNull
  public final UnifyImageView contour;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final UnifyImageView head;

  /**
   * Its layout id is mPlayerScoreHeadView, which does not follow the field's name; bind looks it
   * up by that id.
   */
  @NonNull
  public final PlayerScoreHeadView playerScoreHead;

  @NonNull
  public final MarkTextView name;

  @NonNull
  public final TextView replyContent;

  @NonNull
  public final FrameLayout replyContentLayout;

  @NonNull
  public final TextView type;

  @NonNull
  public final ConstraintLayout userinfo;

  private ItemPersonalInfoCenterCommentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agree, @NonNull LinearLayout containerPendant, @NonNull TextView content,
      @NonNull UnifyImageView contour, @NonNull TextView createTime, @NonNull UnifyImageView head,
      @NonNull PlayerScoreHeadView playerScoreHead, @NonNull MarkTextView name,
      @NonNull TextView replyContent, @NonNull FrameLayout replyContentLayout,
      @NonNull TextView type, @NonNull ConstraintLayout userinfo) {
    this.rootView = rootView;
    this.agree = agree;
    this.containerPendant = containerPendant;
    this.content = content;
    this.contour = contour;
    this.createTime = createTime;
    this.head = head;
    this.playerScoreHead = playerScoreHead;
    this.name = name;
    this.replyContent = replyContent;
    this.replyContentLayout = replyContentLayout;
    this.type = type;
    this.userinfo = userinfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalInfoCenterCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalInfoCenterCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the return value is the row, not parent. When attachToParent is true
    // the row is added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_personal_info_center_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalInfoCenterCommentBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order follows the fields, from agree to userinfo. Each step sets id first, so a break
    // reports only the first absent view. If both content and type were missing, the message names
    // content, since the later lookups never run.
    missingId: {
      id = R.id.agree;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, and gives null when rootView is not a ViewGroup. The result is cast
      // to the local's declared class, so a view of another class under this id throws
      // ClassCastException.
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.container_pendant;
      LinearLayout containerPendant = ViewBindings.findChildViewById(rootView, id);
      if (containerPendant == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.contour;
      UnifyImageView contour = ViewBindings.findChildViewById(rootView, id);
      if (contour == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.head;
      UnifyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.mPlayerScoreHeadView;
      PlayerScoreHeadView playerScoreHead = ViewBindings.findChildViewById(rootView, id);
      if (playerScoreHead == null) {
        break missingId;
      }

      id = R.id.name;
      MarkTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reply_content;
      TextView replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      id = R.id.reply_content_layout;
      FrameLayout replyContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyContentLayout == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.userinfo;
      ConstraintLayout userinfo = ViewBindings.findChildViewById(rootView, id);
      if (userinfo == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast still requires the root to be a
      // LinearLayout.
      return new ItemPersonalInfoCenterCommentBinding((LinearLayout) rootView, agree,
          containerPendant, content, contour, createTime, head, playerScoreHead, name,
          replyContent, replyContentLayout, type, userinfo);
    }
    // Resolves the id recorded by the last lookup to its resource name, so the exception names the
    // view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
