/*
 * Binds the item_chat_room layout, whose root is a ChatStudioGraphicView, to five required
 * children: the content and time TextViews, the left and right RelativeLayouts, and
 * simpleGifLayout, kept as a plain View. inflate builds the view tree and passes its root to bind.
 * bind looks the children up one by one and either returns a binding holding all of them or
 * throws, naming the first one it could not find.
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
import com.ralvador.news.view.chat.ChatStudioGraphicView;

public final class ItemChatRoomBinding implements ViewBinding {
  @NonNull
  private final ChatStudioGraphicView rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final RelativeLayout left;

  @NonNull
  public final RelativeLayout right;

  /**
   * Typed as plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View simpleGifLayout;

  @NonNull
  public final TextView time;

  private ItemChatRoomBinding(@NonNull ChatStudioGraphicView rootView, @NonNull TextView content,
      @NonNull RelativeLayout left, @NonNull RelativeLayout right,
      @NonNull View simpleGifLayout, @NonNull TextView time) {
    this.rootView = rootView;
    this.content = content;
    this.left = left;
    this.right = right;
    this.simpleGifLayout = simpleGifLayout;
    this.time = time;
  }

  @Override
  @NonNull
  public ChatStudioGraphicView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent;
    // attachment, if wanted, is the explicit addView below.
    View root = inflater.inflate(R.layout.item_chat_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRoomBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups run in field order and stop at the first miss. If content is found but left is not,
    // id still equals R.id.left when the block is left, so the message names left and right,
    // simpleGifLayout and time are never searched.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.left;
      RelativeLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.right;
      RelativeLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.simple_gif_layout;
      View simpleGifLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleGifLayout == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // A root that is not a ChatStudioGraphicView makes this cast throw ClassCastException, even
      // after all five children were found.
      return new ItemChatRoomBinding((ChatStudioGraphicView) rootView, content, left, right,
          simpleGifLayout, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
