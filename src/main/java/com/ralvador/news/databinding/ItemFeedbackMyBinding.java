/*
 * Binds item_feedback_my, a LinearLayout root with three required children: the UnifyImageView
 * messageImage and the TextViews messageText and messageTime. inflate loads the layout and passes
 * the root to bind. bind returns a binding only when all three children are found; otherwise it
 * throws with the missing id's resource name.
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
import com.ralvador.news.view.UnifyImageView;

public final class ItemFeedbackMyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnifyImageView messageImage;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView messageTime;

  /**
   * Private and unchecked: it trusts bind to have confirmed that each view exists.
   */
  private ItemFeedbackMyBinding(@NonNull LinearLayout rootView,
      @NonNull UnifyImageView messageImage, @NonNull TextView messageText,
      @NonNull TextView messageTime) {
    this.rootView = rootView;
    this.messageImage = messageImage;
    this.messageText = messageText;
    this.messageTime = messageTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackMyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root has no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets parent shape the layout params while
    // attachment stays under the caller's control.
    View root = inflater.inflate(R.layout.item_feedback_my, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackMyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // The three lookups run image, text, then time. With message_text and message_time both
    // absent, the break at message_text leaves id on it, so only message_text is reported.
    missingId: {
      id = R.id.message_image;
      UnifyImageView messageImage = ViewBindings.findChildViewById(rootView, id);
      if (messageImage == null) {
        break missingId;
      }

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

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new ItemFeedbackMyBinding((LinearLayout) rootView, messageImage, messageText,
          messageTime);
    }
    // Reached only when a lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
