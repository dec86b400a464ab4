/*
 * Binds the item_personal_info_center_topic layout, a LinearLayout row, to ten typed views. These
 * are agree, content, creation time, reply and type text, two UnifyImageView images, a pendant
 * container, a name view and a user-info ConstraintLayout. The flow is inflate, then bind, then
 * the private constructor. bind checks every id before constructing, so a returned holder never
 * has a null field, and getRoot returns the row.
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

public final class ItemPersonalInfoCenterTopicBinding implements ViewBinding {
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
  public final TextView reply;

  @NonNull
  public final TextView type;

  @NonNull
  public final ConstraintLayout userinfo;

  /**
   * Private; instances come only from bind, which passes views it has already checked.
   */
  private ItemPersonalInfoCenterTopicBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agree, @NonNull LinearLayout containerPendant, @NonNull TextView content,
      @NonNull UnifyImageView contour, @NonNull TextView createTime, @NonNull UnifyImageView head,
      @NonNull MarkTextView name, @NonNull TextView reply, @NonNull TextView type,
      @NonNull ConstraintLayout userinfo) {
    this.rootView = rootView;
    this.agree = agree;
    this.containerPendant = containerPendant;
    this.content = content;
    this.contour = contour;
    this.createTime = createTime;
    this.head = head;
    this.name = name;
    this.reply = reply;
    this.type = type;
    this.userinfo = userinfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalInfoCenterTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout_ attributes wait for
    // the container the caller adds the row to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalInfoCenterTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the return value the row. addView below attaches it only on
    // request, and throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_personal_info_center_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalInfoCenterTopicBinding bind(@NonNull View rootView) {
    int id;
    // Each of the ten steps sets id and then searches, so leaving the block by break means id
    // names the first absent view. A row lacking only userinfo passes nine lookups and reports
    // userinfo.
    missingId: {
      id = R.id.agree;
      // findChildViewById searches below rootView, not rootView itself, and returns null when
      // rootView is not a ViewGroup, which would report agree as missing.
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

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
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

      // All ten views were found; the cast still throws ClassCastException if the root is not a
      // LinearLayout.
      return new ItemPersonalInfoCenterTopicBinding((LinearLayout) rootView, agree, containerPendant,
          content, contour, createTime, head, name, reply, type, userinfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
