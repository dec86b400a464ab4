/*
 * Binds a layout whose root is a FrameLayout that serves as the slide container itself. inflate
 * builds the view, and bind checks it for null and casts it. No child views are looked up, so no
 * missing-view error can occur.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvador.news.R;

public final class ViewstubMainSlideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, exposed under its own name for callers that add slide
   * content.
   */
  @NonNull
  public final FrameLayout slideContainer;

  private ViewstubMainSlideBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout slideContainer) {
    this.rootView = rootView;
    this.slideContainer = slideContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubMainSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubMainSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the layout's own FrameLayout root,
    // which bind casts.
    View root = inflater.inflate(R.layout.viewstub_main_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubMainSlideBinding bind(@NonNull View rootView) {
    // Null is the only input rejected by name, since there are no child lookups that could fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout slideContainer = (FrameLayout) rootView;

    return new ViewstubMainSlideBinding((FrameLayout) rootView, slideContainer);
  }
}
