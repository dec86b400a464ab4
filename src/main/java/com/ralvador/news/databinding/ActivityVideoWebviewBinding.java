/*
 * Binds the activity_video_webview layout, whose root is a FrameLayout, to a ProgressImageView and
 * a FrameLayout container found by id. inflate builds the tree and hands it to bind, which returns
 * a binding only when both views exist and throws otherwise.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.alvoro.kit.ProgressImageView;

/**
 * A view binding for com/ralvador/news/R.layout.activity_video_webview
 */
public final class ActivityVideoWebviewBinding implements ViewBinding {
  /**
   * The root layout for this view
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A view used in binding
   */
  @NonNull
  public final ProgressImageView progress;

  /**
   * A view used in binding
   */
  @NonNull
  public final FrameLayout webviewLayout;

  private ActivityVideoWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressImageView progress, @NonNull FrameLayout webviewLayout) {
    this.rootView = rootView;
    this.progress = progress;
    this.webviewLayout = webviewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. addView below attaches the root when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * progress is looked up first, then webview_layout, and id tracks the current one so that a
   * break reports it. The root is cast to FrameLayout only after both views are found.
   */
  @NonNull
  public static ActivityVideoWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progress;
      ProgressImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webview_layout;
      FrameLayout webviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webviewLayout == null) {
        break missingId;
      }

      return new ActivityVideoWebviewBinding((FrameLayout) rootView, progress, webviewLayout);
    }
    // getResourceName expands the failing id for the exception text, so callers never receive a
    // null binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
