/*
 * Binds the qr_capture layout: a FrameLayout root containing a SurfaceView, a SimpleBackTitleView
 * and a ViewfinderView from the zxing library. inflate builds the tree and passes its root to
 * bind. bind looks up the three children by id and either returns a binding with every field set
 * or throws naming the first missing id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.news.R;
import com.google.zxing.client.android.view.ViewfinderView;

public final class QrCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The platform creates a SurfaceView's drawing surface after the view is attached, so holding
   * this reference does not mean the surface is ready.
   */
  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final SimpleBackTitleView simpleTitleView;

  @NonNull
  public final ViewfinderView viewfinderView;

  private QrCaptureBinding(@NonNull FrameLayout rootView, @NonNull SurfaceView previewView,
      @NonNull SimpleBackTitleView simpleTitleView, @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.simpleTitleView = simpleTitleView;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflater call; when attachToParent is true the root is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.qr_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCaptureBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is preview_view, simple_title_view, viewfinder_view; id always holds the one
    // being tried, so a break reports that one.
    missingId: {
      id = R.id.preview_view;
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.simple_title_view;
      SimpleBackTitleView simpleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (simpleTitleView == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other root class throws ClassCastException here.
      return new QrCaptureBinding((FrameLayout) rootView, previewView, simpleTitleView,
          viewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
