/*
 * Binds the race_activity_welcome layout: a RelativeLayout root holding a Button, a
 * UnifyImageView, a LinearLayout and two TextViews. Both inflate paths end in bind. bind resolves
 * the five children by id in a fixed order and throws with the resource name of the first one
 * missing, so a returned binding never holds a null field.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;

public final class RaceActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button enterButton;

  @NonNull
  public final UnifyImageView logoImage;

  /**
   * A LinearLayout in this layout, while other bindings in this package bind the same title_bar id
   * to a FrameLayout; each binding takes the type from its own layout.
   */
  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView bonusText;

  @NonNull
  public final TextView timeText;

  private RaceActivityWelcomeBinding(@NonNull RelativeLayout rootView, @NonNull Button enterButton,
      @NonNull UnifyImageView logoImage, @NonNull LinearLayout titleBar,
      @NonNull TextView bonusText, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.enterButton = enterButton;
    this.logoImage = logoImage;
    this.titleBar = titleBar;
    this.bonusText = bonusText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RaceActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there is no container to build layout params from the root's layout
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RaceActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.race_activity_welcome, parent, false);
    // addView is called on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RaceActivityWelcomeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so the break path reports exactly the id whose lookup
    // returned null.
    missingId: {
      id = R.id.btn_enter;
      Button enterButton = ViewBindings.findChildViewById(rootView, id);
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      UnifyImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bonus;
      TextView bonusText = ViewBindings.findChildViewById(rootView, id);
      if (bonusText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new RaceActivityWelcomeBinding((RelativeLayout) rootView, enterButton, logoImage,
          titleBar, bonusText, timeText);
    }
    // For example, if btn_enter is present but iv_logo is not, id still holds iv_logo's id and the
    // message names iv_logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
