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

import com.ralvador.library.ui.view.SimpleBackTitleView;
import com.ralvador.news.R;

/**
 * Binds the views of activity_capture2, the QR code scanner page: the title bar and the frame that
 * holds the scanner view.
 */
public final class ActivityCapture2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout qrView;

  @NonNull
  public final SimpleBackTitleView simpleTitleView;

  private ActivityCapture2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout qrView,
      @NonNull SimpleBackTitleView simpleTitleView) {
    this.rootView = rootView;
    this.qrView = qrView;
    this.simpleTitleView = simpleTitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCapture2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCapture2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_capture2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCapture2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.qr_view;
      FrameLayout qrView = ViewBindings.findChildViewById(rootView, id);
      if (qrView == null) {
        break missingId;
      }

      id = R.id.simple_title_view;
      SimpleBackTitleView simpleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (simpleTitleView == null) {
        break missingId;
      }

      return new ActivityCapture2Binding((LinearLayout) rootView, qrView, simpleTitleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
