/*
 * Wraps the activity_feed_back layout, with a LinearLayout root, in a typed holder of eleven child
 * views. inflate creates the view tree and passes its root to bind. bind looks up each child by id
 * in alphabetical id order and builds the holder only when every lookup succeeds. Otherwise it
 * throws with the resource name of the first missing view. The holder's final fields keep
 * references to these views for the caller.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MyRecyclerView;

/**
 * Only bind calls the private constructor, and only with non-null views, so every field of a
 * returned binding is set.
 */
public final class ActivityFeedBackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNetCheck;

  @NonNull
  public final TextView btnSend;

  @NonNull
  public final ImageView btnSendImage;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final EditText editFeed;

  /**
   * Typed as plain View, so whatever class of view carries the empty_layout id is accepted.
   */
  @NonNull
  public final View emptyLayout;

  @NonNull
  public final ImageView other;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView uploadLog;

  @NonNull
  public final FrameLayout webLayout;

  /**
   * Parameters are positional and several share a type: btnNetCheck, btnSendImage, other and
   * uploadLog are all ImageView. A misordered call from bind would compile and bind the wrong
   * views.
   */
  private ActivityFeedBackBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnNetCheck,
      @NonNull TextView btnSend, @NonNull ImageView btnSendImage, @NonNull LinearLayout content,
      @NonNull EditText editFeed, @NonNull View emptyLayout, @NonNull ImageView other,
      @NonNull MyRecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull ImageView uploadLog, @NonNull FrameLayout webLayout) {
    this.rootView = rootView;
    this.btnNetCheck = btnNetCheck;
    this.btnSend = btnSend;
    this.btnSendImage = btnSendImage;
    this.content = content;
    this.editFeed = editFeed;
    this.emptyLayout = emptyLayout;
    this.other = other;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.uploadLog = uploadLog;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is returned detached and without parent-derived layout params, so the
   * caller adds it to a container.
   */
  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater builds layout params for it. Attaching is left to
    // addView below, which throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_feed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedBackBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_net_check;
      // The generic lookup result is cast on assignment, so a view with this id but of another
      // class throws ClassCastException rather than the missing-view error.
      ImageView btnNetCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnNetCheck == null) {
        break missingId;
      }

      id = R.id.btn_send;
      TextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.btn_send_image;
      ImageView btnSendImage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendImage == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.edit_feed;
      EditText editFeed = ViewBindings.findChildViewById(rootView, id);
      if (editFeed == null) {
        break missingId;
      }

      id = R.id.empty_layout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.other;
      ImageView other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.upload_log;
      ImageView uploadLog = ViewBindings.findChildViewById(rootView, id);
      if (uploadLog == null) {
        break missingId;
      }

      id = R.id.web_layout;
      FrameLayout webLayout = ViewBindings.findChildViewById(rootView, id);
      if (webLayout == null) {
        break missingId;
      }

      // Argument order must match the constructor, because the four ImageViews would still compile
      // if reordered. A root that is not a LinearLayout makes the cast throw ClassCastException.
      return new ActivityFeedBackBinding((LinearLayout) rootView, btnNetCheck, btnSend,
          btnSendImage, content, editFeed, emptyLayout, other, recyclerView, refreshLayout,
          uploadLog, webLayout);
    }
    // Reached only through a break, so id names the view whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
