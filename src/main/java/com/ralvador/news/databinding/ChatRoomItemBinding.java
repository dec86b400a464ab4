/*
 * Binds the chat_room_item layout, whose LinearLayout root holds a plain View and a TextView found
 * by id. The root is exposed both by getRoot and as containerLayout. The inflate overloads build
 * the tree and pass its root to bind. bind returns a fully populated binding or throws
 * NullPointerException naming the first missing id.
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

public final class ChatRoomItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View lineView;

  /**
   * Refers to the same object as rootView, not to a separate child layout.
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView tvRoom;

  private ChatRoomItemBinding(@NonNull LinearLayout rootView, @NonNull View lineView,
      @NonNull LinearLayout containerLayout, @NonNull TextView tvRoom) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.containerLayout = containerLayout;
    this.tvRoom = tvRoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item root; it is added to parent by hand
    // only when requested, and with a null parent that add throws.
    View root = inflater.inflate(R.layout.chat_room_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatRoomItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before the lookup lets the code after the block name this view if it is
      // missing.
      id = R.id.line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // This cast runs before the tv_room lookup. A root that is not a LinearLayout therefore
      // throws ClassCastException even when tv_room is also missing.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.tv_room;
      TextView tvRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRoom == null) {
        break missingId;
      }

      return new ChatRoomItemBinding((LinearLayout) rootView, lineView, containerLayout, tvRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
