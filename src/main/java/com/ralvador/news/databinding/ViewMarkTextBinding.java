/*
 * Binds a small layout with a LinearLayout root that holds an image mark and a username text view.
 * The inflate overloads create the view tree and pass its root to bind. bind requires both
 * children to be present and the root to be a LinearLayout.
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

public final class ViewMarkTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnifyImageView mark;

  @NonNull
  public final TextView viewUsername;

  private ViewMarkTextBinding(@NonNull LinearLayout rootView, @NonNull UnifyImageView mark,
      @NonNull TextView viewUsername) {
    this.rootView = rootView;
    this.mark = mark;
    this.viewUsername = viewUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarkTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMarkTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the returned root is the layout's own LinearLayout, and
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.view_mark_text, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the view has already been added to
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMarkTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // For example, with mark present but view_username missing, id ends as the username's id, and
    // the message carries that name.
    missingId: {
      id = R.id.mark;
      UnifyImageView mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }

      id = R.id.view_username;
      TextView viewUsername = ViewBindings.findChildViewById(rootView, id);
      if (viewUsername == null) {
        break missingId;
      }

      // The cast is not checked first, so a root that is not a LinearLayout throws
      // ClassCastException even when both children exist.
      return new ViewMarkTextBinding((LinearLayout) rootView, mark, viewUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
