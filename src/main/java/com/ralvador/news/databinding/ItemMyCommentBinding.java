/*
 * Gives typed access to the seven child views of the item_my_comment layout, whose root is a
 * LinearLayout. inflate builds the tree and passes it to bind. bind resolves agree, content,
 * create_time, desc_layout, head, name and reply_content in that order, throws at the first
 * missing one, and otherwise keeps every view in final fields. Callers then reach them directly.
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

public final class ItemMyCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agree;

  /**
   * content is declared as TextViewFixTouchConsume, so the layout must use that class, or a
   * subclass of it, under R.id.content.
   */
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

  @NonNull
  public final TextView replyContent;

  private ItemMyCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView agree,
      @NonNull TextViewFixTouchConsume content, @NonNull TextView createTime,
      @NonNull RelativeLayout descLayout, @NonNull UnifyImageView head, @NonNull TextView name,
      @NonNull TextView replyContent) {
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
  public static ItemMyCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false lets parent supply layout parameters, and the addView below attaches
    // at most once. A true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_my_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.agree;
      TextView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.content;
      // A plain TextView under R.id.content would not return null here. It would throw
      // ClassCastException on this assignment, which is outside the missing-view message path.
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
      // Unlike content, replyContent is bound as a plain TextView. Any TextView subclass,
      // including TextViewFixTouchConsume, fits this id.
      TextView replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all seven lookups succeed. A different root type
      // throws ClassCastException here.
      return new ItemMyCommentBinding((LinearLayout) rootView, agree, content, createTime,
          descLayout, head, name, replyContent);
    }
    // id is left at the first lookup that failed. For example, a layout lacking both head and name
    // reports R.id.head, because the lookups stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
