/*
 * Binds the activity_lottery_authorize layout: a login Button, a UnifyImageView icon and a name
 * TextView under a LinearLayout root. inflate builds the view tree and passes its root to bind,
 * which looks up btn_login, iv_icon and tv_name in that order and throws on the first one missing.
 * An instance exists only when all three views were found, and its fields never change afterwards.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;

public final class ActivityLotteryAuthorizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id btn_login.
   */
  @NonNull
  public final Button loginButton;

  /**
   * Looked up by iv_icon; typed as UnifyImageView, so the view under that id must be that class or
   * a subclass.
   */
  @NonNull
  public final UnifyImageView icon;

  @NonNull
  public final TextView nameText;

  private ActivityLotteryAuthorizeBinding(@NonNull LinearLayout rootView,
      @NonNull Button loginButton, @NonNull UnifyImageView icon, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.icon = icon;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLotteryAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the full overload with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLotteryAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, so the result is always the layout root handed to bind.
    View root = inflater.inflate(R.layout.activity_lottery_authorize, parent, false);
    if (attachToParent) {
      // parent must not be null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLotteryAuthorizeBinding bind(@NonNull View rootView) {
    // Any lookup that fails jumps to the error below with the id that was missing.
    int id;
    // The order of checks decides which id the error reports when several are missing: btn_login,
    // then iv_icon, then tv_name.
    missingId: {
      id = R.id.btn_login;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      UnifyImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Requires a LinearLayout root, otherwise ClassCastException.
      return new ActivityLotteryAuthorizeBinding((LinearLayout) rootView, loginButton, icon,
          nameText);
    }
    // The full resource name, such as one ending in ":id/tv_name", goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
