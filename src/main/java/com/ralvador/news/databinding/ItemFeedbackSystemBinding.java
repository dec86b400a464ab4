/*
 * Gives typed access to the two text views of the item_feedback_system layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each required child,
 * casts the root to LinearLayout and keeps all three views in final fields, so getRoot and the
 * public fields always refer to one tree.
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

public final class ItemFeedbackSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  private ItemFeedbackSystemBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull TextView messageTime) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.messageTime = messageTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot false even when a parent is given. It can still build layout
    // parameters from that parent, and the addView below does the attaching once.
    View root = inflater.inflate(R.layout.item_feedback_system, parent, false);
    if (attachToParent) {
      // A parent must be given whenever attachToParent is true. The one-argument overload passes
      // null with false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackSystemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.message_time;
      TextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      return new ItemFeedbackSystemBinding((LinearLayout) rootView, messageText, messageTime);
    }
    // This line is reached only through a break, so id still holds the lookup that failed. If
    // message_time is absent, id stays R.id.message_time, and getResourceName turns it into its
    // qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
