/*
 * Gives typed access to the views of the activity_qr_dqd layout: a RelativeLayout root holding a
 * Button, an ImageView, a ProgressImageView and three TextViews. inflate creates the views and
 * calls bind. bind resolves the six ids in order and then either returns the binding or throws a
 * NullPointerException that names the first id it could not find.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.alvoro.kit.ProgressImageView;

/**
 * A view binding class for the layout: res/layout/activity_qr_dqd.xml
 */
public final class ActivityQrDqdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Found under R.id.btn_login_web.
   */
  @NonNull
  public final Button loginWebButton;

  @NonNull
  public final ImageView computerBg;

  /**
   * Found under R.id.progress; a view of another class under that id fails with a
   * ClassCastException at the assignment in bind rather than being treated as missing.
   */
  @NonNull
  public final ProgressImageView progressView;

  @NonNull
  public final TextView cancelLoginText;

  /**
   * Found under R.id.tv_cancel_login1, which is separate from the R.id.tv_cancel_login used for
   * cancelLoginText.
   */
  @NonNull
  public final TextView cancelLoginAltText;

  /**
   * Found under R.id.tv_sure_login.
   */
  @NonNull
  public final TextView sureLoginText;

  private ActivityQrDqdBinding(@NonNull RelativeLayout root, @NonNull Button loginWebButton,
      @NonNull ImageView computerBg, @NonNull ProgressImageView progressView,
      @NonNull TextView cancelLoginText, @NonNull TextView cancelLoginAltText,
      @NonNull TextView sureLoginText) {
    this.root = root;
    this.loginWebButton = loginWebButton;
    this.computerBg = computerBg;
    this.progressView = progressView;
    this.cancelLoginText = cancelLoginText;
    this.cancelLoginAltText = cancelLoginAltText;
    this.sureLoginText = sureLoginText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityQrDqdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrDqdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here and the addView below attaches, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_qr_dqd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrDqdBinding bind(@NonNull View rootView) {
    int id;
    // Because id is assigned before each lookup, a break always leaves it on the first missing
    // view; with btn_login_web absent, for example, the block ends at once and none of the other
    // five ids is searched.
    missingId: {
      id = R.id.btn_login_web;
      Button loginWebButton = ViewBindings.findChildViewById(rootView, id);
      if (loginWebButton == null) {
        break missingId;
      }

      id = R.id.computer_bg;
      ImageView computerBg = ViewBindings.findChildViewById(rootView, id);
      if (computerBg == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressImageView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.tv_cancel_login;
      TextView cancelLoginText = ViewBindings.findChildViewById(rootView, id);
      if (cancelLoginText == null) {
        break missingId;
      }

      id = R.id.tv_cancel_login1;
      TextView cancelLoginAltText = ViewBindings.findChildViewById(rootView, id);
      if (cancelLoginAltText == null) {
        break missingId;
      }

      id = R.id.tv_sure_login;
      TextView sureLoginText = ViewBindings.findChildViewById(rootView, id);
      if (sureLoginText == null) {
        break missingId;
      }

      // The cast on rootView throws a ClassCastException when the root is not a RelativeLayout.
      return new ActivityQrDqdBinding((RelativeLayout) rootView, loginWebButton, computerBg,
          progressView, cancelLoginText, cancelLoginAltText, sureLoginText);
    }
    // getResourceName gives the id's full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
