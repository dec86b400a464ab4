/*
 * Binds the activity_userinfo_thread layout by inflating it and looking up a RelativeLayout, an
 * XListView and a SwipeRefreshLayout by id under a LinearLayout root. bind builds the binding only
 * if all three views are present; otherwise it throws, naming the first missing id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.XListView;

/**
 * A view binding for com/ralvador/news/R.layout.activity_userinfo_thread
 */
public final class ActivityUserinfoThreadBinding implements ViewBinding {
  /**
   * The root layout for this view
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view used in binding
   */
  @NonNull
  public final RelativeLayout background;

  /**
   * A view used in binding
   */
  @NonNull
  public final XListView commentListdata;

  /**
   * A view used in binding
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Called only from bind, after each argument has passed its null check.
   */
  private ActivityUserinfoThreadBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout background, @NonNull XListView commentListdata,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.background = background;
    this.commentListdata = commentListdata;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserinfoThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserinfoThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the next step, so the inflater returns the layout's own
    // root and parent only shapes its layout params.
    View root = inflater.inflate(R.layout.activity_userinfo_thread, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches background, comment_listdata and swipe_refresh_layout in that order. id is set before
   * each search, so if comment_listdata is absent, the break leaves id equal to
   * R.id.comment_listdata for the message.
   */
  @NonNull
  public static ActivityUserinfoThreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.background;
      RelativeLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.comment_listdata;
      XListView commentListdata = ViewBindings.findChildViewById(rootView, id);
      if (commentListdata == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new ActivityUserinfoThreadBinding((LinearLayout) rootView, background, commentListdata,
          swipeRefreshLayout);
    }
    // Reached only after a break. The message joins a fixed prefix with the full resource name of
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
