/*
 * Wraps item_chat_rooms_title, a layout made of a single TextView that serves as both root and
 * only bound view, so bind does no child lookups.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvador.news.R;

public final class ItemChatRoomsTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemChatRoomsTitleBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatRoomsTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatRoomsTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflated root takes its layout params from it but stays detached until
    // the addView below.
    View root = inflater.inflate(R.layout.item_chat_rooms_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatRoomsTitleBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException carrying the parameter
    // name, despite the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root other than a TextView fails this cast.
    return new ItemChatRoomsTitleBinding((TextView) rootView);
  }
}
