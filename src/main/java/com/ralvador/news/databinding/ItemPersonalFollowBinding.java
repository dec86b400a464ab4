/*
 * Holds typed references to the views of the item_personal_follow layout, a LinearLayout row.
 * inflate builds the row from the layout and passes its root to bind. bind finds five child views
 * by id in a fixed order and only then calls the private constructor, so a holder exists only when
 * every view was found. getRoot hands the row back for display.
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

public final class ItemPersonalFollowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View followBtn;

  @NonNull
  public final TextView gender;

  @NonNull
  public final UnifyImageView head;

  @NonNull
  public final TextView location;

  @NonNull
  public final MarkTextView username;

  /**
   * Private, so every instance comes from bind and no public field is null.
   */
  private ItemPersonalFollowBinding(@NonNull LinearLayout rootView, @NonNull View followBtn,
      @NonNull TextView gender, @NonNull UnifyImageView head, @NonNull TextView location,
      @NonNull MarkTextView username) {
    this.rootView = rootView;
    this.followBtn = followBtn;
    this.gender = gender;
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
  public static ItemPersonalFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply LayoutParams while the returned view stays the row itself;
    // attaching happens by hand below. With attachToParent true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_personal_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalFollowBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before looking it up, so a break leaves id at the first view not
    // found. With follow_btn present and gender absent, the error names gender and the later ids
    // go unchecked.
    missingId: {
      id = R.id.follow_btn;
      View followBtn = ViewBindings.findChildViewById(rootView, id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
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

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ItemPersonalFollowBinding((LinearLayout) rootView, followBtn, gender, head,
          location, username);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
