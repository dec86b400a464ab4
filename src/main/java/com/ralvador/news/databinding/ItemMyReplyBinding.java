/*
 * Gives typed access to the seven child views of the item_my_reply layout, whose root is a
 * LinearLayout. inflate builds the tree and passes it to bind. bind resolves each child in a fixed
 * order, throws at the first missing one, and keeps them in final fields. The ids match those of
 * ItemMyCommentBinding, so their layouts are kept apart only by the resource inflated.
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
import com.ralvador.news.view.UnifyImageView;

public final class ItemMyReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  @NonNull
  public final TextViewFixTouchConsume content;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final RelativeLayout descLayout;

  @NonNull
  public final UnifyImageView head;

  @NonNull
  public final TextView name;

  /**
   * Here replyContent is a TextViewFixTouchConsume, just like content. The layout therefore needs
   * that class under both R.id.content and R.id.reply_content.
   */
  @NonNull
  public final TextViewFixTouchConsume replyContent;

  private ItemMyReplyBinding(@NonNull LinearLayout rootView, @NonNull TextView agree,
      @NonNull TextViewFixTouchConsume content, @NonNull TextView createTime,
      @NonNull RelativeLayout descLayout, @NonNull UnifyImageView head, @NonNull TextView name,
      @NonNull TextViewFixTouchConsume replyContent) {
    this.rootView = rootView;
    this.agree = agree;
    this.content = content;
    this.createTime = createTime;
    this.descLayout = descLayout;
    this.head = head;
    this.name = name;
    this.replyContent = replyContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout parameters. The attach happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyReplyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.content;
      // The declared type is enforced on this assignment. A plain TextView under R.id.content
      // throws ClassCastException rather than taking the break path.
      TextViewFixTouchConsume content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      RelativeLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.head;
      UnifyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reply_content;
      // This is the last lookup, so a missing reply_content is reported only after the six before
      // it succeed. A plain TextView here fails with ClassCastException instead.
      TextViewFixTouchConsume replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once every child is found. Another root type throws
      // ClassCastException here.
      return new ItemMyReplyBinding((LinearLayout) rootView, agree, content, createTime, descLayout,
          head, name, replyContent);
    }
    // id keeps the lookup that broke out. For example, a layout with no desc_layout reports
    // R.id.desc_layout after agree, content and create_time have been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
