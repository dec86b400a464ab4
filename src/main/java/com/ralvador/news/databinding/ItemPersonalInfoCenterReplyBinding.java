/*
 * Maps the item_personal_info_center_reply layout, a LinearLayout row, onto ten typed view fields.
 * These are agree, content, creation time, reply content and type text, two UnifyImageView images,
 * a pendant container, a name view and a user-info ConstraintLayout. inflate creates the row from
 * the layout, bind resolves each field by id and constructs the holder only when all ten were
 * found, and getRoot returns the row for the caller to display.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

public final class ItemPersonalInfoCenterReplyBinding implements ViewBinding {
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

  @NonNull
  public final MarkTextView name;

  @NonNull
  public final TextView replyContent;

  @NonNull
  public final TextView type;

  @NonNull
  public final ConstraintLayout userinfo;

  /**
   * Private; bind is the only caller, after checking that no argument is null.
   */
  private ItemPersonalInfoCenterReplyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agree, @NonNull LinearLayout containerPendant, @NonNull TextView content,
      @NonNull UnifyImageView contour, @NonNull TextView createTime, @NonNull UnifyImageView head,
      @NonNull MarkTextView name, @NonNull TextView replyContent, @NonNull TextView type,
      @NonNull ConstraintLayout userinfo) {
    this.rootView = rootView;
    this.agree = agree;
    this.containerPendant = containerPendant;
    this.content = content;
    this.contour = contour;
    this.createTime = createTime;
    this.head = head;
    this.name = name;
    this.replyContent = replyContent;
    this.type = type;
    this.userinfo = userinfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalInfoCenterReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the row is not attached, and its root layout_
    // attributes get no LayoutParams until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalInfoCenterReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. Passing false keeps the returned view the
    // row itself, and the row is attached by hand only when asked.
    View root = inflater.inflate(R.layout.item_personal_info_center_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalInfoCenterReplyBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups in field order, each setting id before searching. The block's only normal exit
    // is the return; every break skips it and falls through to the error. For example, a missing
    // reply_content stops after name succeeded, and type and userinfo are never checked.
    missingId: {
      id = R.id.agree;
      // The search covers rootView's descendants only. A view of a different class under this id
      // fails the cast to the local's type with ClassCastException.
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

      return new ItemPersonalInfoCenterReplyBinding((LinearLayout) rootView, agree, containerPendant,
          content, contour, createTime, head, name, replyContent, type, userinfo);
    }
    // Turns the id of the view not found into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
