/*
 * Binds the comment_list_item_old layout, whose root is a CommentItemViewOld with no child views
 * bound by id. inflate builds the tree and bind only wraps the root.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvador.news.R;
import com.ralvador.news.view.CommentItemViewOld;

public final class CommentListItemOldBinding implements ViewBinding {
  @NonNull
  private final CommentItemViewOld rootView;

  private CommentListItemOldBinding(@NonNull CommentItemViewOld rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CommentItemViewOld getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentListItemOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentListItemOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.comment_list_item_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentListItemOldBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check a null root would produce a binding
    // whose getRoot returns null. A root of another type makes the cast below throw
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommentListItemOldBinding((CommentItemViewOld) rootView);
  }
}
