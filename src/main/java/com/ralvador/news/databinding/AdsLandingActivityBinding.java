/*
 * Binds the ads_landing_activity layout: a LinearLayout root with three required children found by
 * id. The inflate overloads build the tree and pass its root to bind. bind either returns a
 * binding with every field non-null, or throws NullPointerException naming the first missing id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class AdsLandingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View titleBar;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final FrameLayout webFrameLayout;

  /**
   * Private; bind creates instances only after all three lookups succeed.
   */
  private AdsLandingActivityBinding(@NonNull LinearLayout rootView, @NonNull View titleBar,
      @NonNull FrameLayout videoContainer, @NonNull FrameLayout webFrameLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.videoContainer = videoContainer;
    this.webFrameLayout = webFrameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsLandingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdsLandingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root; parent, when non-null,
    // only supplies layout params until it is added below.
    View root = inflater.inflate(R.layout.ads_landing_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdsLandingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order is title_bar, video_container, then web_frame_layout, so with two views
      // missing only title_bar would be reported if it is one of them.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoContainer == null) {
        break missingId;
      }

      id = R.id.web_frame_layout;
      FrameLayout webFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (webFrameLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new AdsLandingActivityBinding((LinearLayout) rootView, titleBar, videoContainer,
          webFrameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
