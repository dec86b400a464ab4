/*
 * Gives typed access to the activity_qr_errors layout: a RelativeLayout root with an error
 * TextView, a content RelativeLayout and two views typed only as View. Both inflate overloads call
 * bind. bind looks the four ids up in order, then either wraps them or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

/**
 * A view binding class for the layout: res/layout/activity_qr_errors.xml
 */
public final class ActivityQrErrorsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Found under R.id.error_tv.
   */
  @NonNull
  public final TextView errorText;

  /**
   * Found under R.id.lay_content.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * Found under R.id.line; this and titleBarLayout are typed as plain View, so callers must cast
   * them to use more than View methods.
   */
  @NonNull
  public final View lineView;

  /**
   * Found under R.id.titlebar_layout.
   */
  @NonNull
  public final View titleBarLayout;

  private ActivityQrErrorsBinding(@NonNull RelativeLayout root, @NonNull TextView errorText,
      @NonNull RelativeLayout contentLayout, @NonNull View lineView, @NonNull View titleBarLayout) {
    this.root = root;
    this.errorText = errorText;
    this.contentLayout = contentLayout;
    this.lineView = lineView;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityQrErrorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrErrorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens below, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qr_errors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrErrorsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves id on the first view not found; if only
    // titlebar_layout is missing, the other three lookups succeed and the message names
    // titlebar_layout.
    missingId: {
      id = R.id.error_tv;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.lay_content;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.titlebar_layout;
      View titleBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleBarLayout == null) {
        break missingId;
      }

      // The cast on rootView throws a ClassCastException when the inflated root is not a
      // RelativeLayout.
      return new ActivityQrErrorsBinding((RelativeLayout) rootView, errorText, contentLayout,
          lineView, titleBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
