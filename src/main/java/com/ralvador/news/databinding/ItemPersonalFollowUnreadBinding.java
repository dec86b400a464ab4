/*
 * Binds the item_personal_follow_unread layout, a LinearLayout row, to four typed view references:
 * the follow button, an image, location text and a name. It works like the follow row's holder
 * without a gender view: inflate builds the row, bind checks each id in turn and builds the
 * holder, and getRoot returns the row.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

public final class ItemPersonalFollowUnreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View followBtn;

  @NonNull
  public final UnifyImageView head;

  @NonNull
  public final TextView location;

  @NonNull
  public final MarkTextView username;

  private ItemPersonalFollowUnreadBinding(@NonNull LinearLayout rootView, @NonNull View followBtn,
      @NonNull UnifyImageView head, @NonNull TextView location, @NonNull MarkTextView username) {
    this.rootView = rootView;
    this.followBtn = followBtn;
    this.head = head;
    this.location = location;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalFollowUnreadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has no container to build LayoutParams from, so the root's
    // layout_ attributes are dropped and the caller sets them when it adds the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalFollowUnreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_personal_follow_unread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalFollowUnreadBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run follow_btn, head, location, username. The first null breaks out with id
    // still holding that view's id, which the code after the block turns into the error.
    missingId: {
      id = R.id.follow_btn;
      View followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.head;
      UnifyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.username;
      MarkTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ItemPersonalFollowUnreadBinding((LinearLayout) rootView, followBtn, head, location,
          username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName renders the numeric id in package:type/entry form, so the message reads like
    // the id in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
