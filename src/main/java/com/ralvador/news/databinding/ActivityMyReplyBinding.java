/*
 * Binds the activity_my_reply layout, an XListView and a SwipeRefreshLayout under a LinearLayout
 * root, with the same ids as the message-notify binding. inflate creates the layout and delegates
 * to bind, which looks up listView and then swipe_refresh_layout and only builds the instance when
 * both are present. The fields are final and set once.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.XListView;

public final class ActivityMyReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id listView.
   */
  @NonNull
  public final XListView listView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityMyReplyBinding(@NonNull LinearLayout rootView, @NonNull XListView listView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so its return value is the layout root.
    View root = inflater.inflate(R.layout.activity_my_reply, parent, false);
    if (attachToParent) {
      // parent must not be null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyReplyBinding bind(@NonNull View rootView) {
    // Any lookup that fails jumps to the error below with the id that was missing.
    int id;
    // The first missing id, checked in listView then swipe_refresh_layout order, is the one
    // reported.
    missingId: {
      id = R.id.listView;
      XListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Requires a LinearLayout root.
      return new ActivityMyReplyBinding((LinearLayout) rootView, listView, swipeRefreshLayout);
    }
    // Gives the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
