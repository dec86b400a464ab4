/*
 * Binds a layout whose root is itself a NotWifiAutoplaySettingView. inflate builds the view and
 * passes it to bind, which checks it for null and casts it. The same view is exposed both as the
 * root and as wifiSettingView, and no child views are looked up.
 */
package com.ralvador.news.databinding;

import android.support.design.widget.NotWifiAutoplaySettingView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvador.news.R;

public final class ViewstubMainWifiBinding implements ViewBinding {
  @NonNull
  private final NotWifiAutoplaySettingView rootView;

  /**
   * This is the same object as rootView, since bind sets both from one cast of the root.
   */
  @NonNull
  public final NotWifiAutoplaySettingView wifiSettingView;

  private ViewstubMainWifiBinding(@NonNull NotWifiAutoplaySettingView rootView,
      @NonNull NotWifiAutoplaySettingView wifiSettingView) {
    this.rootView = rootView;
    this.wifiSettingView = wifiSettingView;
  }

  @Override
  @NonNull
  public NotWifiAutoplaySettingView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewstubMainWifiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewstubMainWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the returned view is the setting view itself rather than
    // parent, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.viewstub_main_wifi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewstubMainWifiBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only failure reported before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here rather than a missing-view error.
    NotWifiAutoplaySettingView wifiSettingView = (NotWifiAutoplaySettingView) rootView;

    return new ViewstubMainWifiBinding((NotWifiAutoplaySettingView) rootView, wifiSettingView);
  }
}
