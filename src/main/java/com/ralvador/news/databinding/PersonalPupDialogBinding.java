/*
 * Binds the personal_pup_dialog layout, a FrameLayout root holding two TextViews, a Button and a
 * LinearLayout. inflate creates the tree and passes its root to bind. bind resolves the children
 * by id and also stores the root a second time as dialogFrame, so getRoot() and dialogFrame return
 * the same FrameLayout.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class PersonalPupDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView blackTextView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout cancelFollowLayout;

  /**
   * Not a separate child: bind assigns the root itself here.
   */
  @NonNull
  public final FrameLayout dialogFrame;

  @NonNull
  public final TextView reportTextView;

  private PersonalPupDialogBinding(@NonNull FrameLayout rootView,
      @NonNull TextView blackTextView, @NonNull Button cancelButton,
      @NonNull LinearLayout cancelFollowLayout, @NonNull FrameLayout dialogFrame,
      @NonNull TextView reportTextView) {
    this.rootView = rootView;
    this.blackTextView = blackTextView;
    this.cancelButton = cancelButton;
    this.cancelFollowLayout = cancelFollowLayout;
    this.dialogFrame = dialogFrame;
    this.reportTextView = reportTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalPupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalPupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent only provides layout params; a true attachToParent
    // then adds the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_pup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalPupDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id first, so a break reports the first missing view in the order
    // black_tv, cancel, cancel_follow_ly, report_tv.
    missingId: {
      id = R.id.black_tv;
      TextView blackTextView = ViewBindings.findChildViewById(rootView, id);
      if (blackTextView == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_follow_ly;
      LinearLayout cancelFollowLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelFollowLayout == null) {
        break missingId;
      }

      // The root is cast directly because the child search never returns the root itself. This
      // step leaves id unchanged, so a root of another class fails with ClassCastException, not
      // with a missing-view message.
      FrameLayout dialogFrame = (FrameLayout) rootView;

      id = R.id.report_tv;
      TextView reportTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportTextView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as dialogFrame.
      return new PersonalPupDialogBinding((FrameLayout) rootView, blackTextView, cancelButton,
          cancelFollowLayout, dialogFrame, reportTextView);
    }
    // Converts the last attempted id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
