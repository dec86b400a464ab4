/*
 * Binds the applets_pup_dialog layout, whose root is a FrameLayout holding a Button and a TextView
 * found by id. inflate builds the tree and passes its root to bind, which returns the binding or
 * throws NullPointerException naming the first missing id. The root is exposed both as getRoot and
 * as containerLayout.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class AppletsPupDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView gameCenterTv;

  /**
   * Refers to the same FrameLayout object that getRoot returns, not to a separate child.
   */
  @NonNull
  public final FrameLayout containerLayout;

  private AppletsPupDialogBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton,
      @NonNull TextView gameCenterTv, @NonNull FrameLayout containerLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.gameCenterTv = gameCenterTv;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppletsPupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppletsPupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that bind receives the layout root. attachToParent true
    // with a null parent throws at the addView call.
    View root = inflater.inflate(R.layout.applets_pup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppletsPupDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is set before each lookup, so after a break it names the view that was missing.
      id = R.id.cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.game_center;
      TextView gameCenterTv = ViewBindings.findChildViewById(rootView, id);
      if (gameCenterTv == null) {
        break missingId;
      }

      // No lookup is needed here, since the root itself fills this field; the cast comes after
      // both lookups, so a missing child is reported before a wrong root type.
      FrameLayout containerLayout = (FrameLayout) rootView;

      return new AppletsPupDialogBinding((FrameLayout) rootView, cancelButton, gameCenterTv,
          containerLayout);
    }
    // getResourceName turns the failing numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
