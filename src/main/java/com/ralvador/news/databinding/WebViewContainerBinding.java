/*
 * Binds a web view container layout: a FrameLayout root holding a custom view container, a
 * progress bar and a web view frame. inflate creates the tree and calls bind, which looks up the
 * three children in order and uses the root itself as rootFrame. A missing child ends in a
 * NullPointerException naming its resource.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class WebViewContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout customViewContainer;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This is the same object as rootView, taken from the cast root and never looked up.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final FrameLayout webviewLayout;

  private WebViewContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout customViewContainer, @NonNull ProgressBar progressBar,
      @NonNull FrameLayout rootFrame, @NonNull FrameLayout webviewLayout) {
    this.rootView = rootView;
    this.customViewContainer = customViewContainer;
    this.progressBar = progressBar;
    this.rootFrame = rootFrame;
    this.webviewLayout = webviewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the container's layout params from the layout file
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the layout's FrameLayout root, and
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.web_view_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewContainerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run customViewContainer, progress_bar, then webview_layout. If the progress bar is
    // missing, id holds progress_bar's id and the web view frame is never searched.
    missingId: {
      id = R.id.customViewContainer;
      FrameLayout customViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (customViewContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Assigned by cast between lookups without changing id, so a root of the wrong type raises
      // ClassCastException here rather than the missing-view error.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.webview_layout;
      FrameLayout webviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (webviewLayout == null) {
        break missingId;
      }

      return new WebViewContainerBinding((FrameLayout) rootView, customViewContainer, progressBar,
          rootFrame, webviewLayout);
    }
    // The name comes from id as it stood at the break, so it is always one of the three looked-up
    // views and never rootFrame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
