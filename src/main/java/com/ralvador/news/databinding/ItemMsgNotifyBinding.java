/*
 * Gives typed access to the item_msg_notify layout: a head image, title, time, description and two
 * inner RelativeLayouts. inflate builds the tree and passes it to bind. bind resolves the children
 * in a fixed order, aborts at the first missing one, and keeps them with the root in final fields.
 * The root is kept twice, as rootView and as rootLayout.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;

public final class ItemMsgNotifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView desc;

  @NonNull
  public final UnifyImageView head;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout topLayout;

  private ItemMsgNotifyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull TextView desc, @NonNull UnifyImageView head,
      @NonNull RelativeLayout rootLayout, @NonNull TextView time, @NonNull TextView title,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.desc = desc;
    this.head = head;
    this.rootLayout = rootLayout;
    this.time = time;
    this.title = title;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMsgNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMsgNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. Attaching is done below, once, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_msg_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMsgNotifyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // findChildViewById searches below rootView, so the root's own id would never match. That is
      // why rootLayout is not looked up this way.
      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.head;
      UnifyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      // rootLayout is the root itself, cast without a lookup. It can never be the missing view,
      // and it is the same object that getRoot returns.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast a second time for rootView. Both casts need the outermost layout element
      // to be a RelativeLayout.
      return new ItemMsgNotifyBinding((RelativeLayout) rootView, contentLayout, desc, head,
          rootLayout, time, title, topLayout);
    }
    // id holds the last id assigned before the break. Because rootLayout sets no id, a missing
    // time is still reported as R.id.time and not as an earlier id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
