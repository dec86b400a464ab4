/*
 * Keeps direct references to the views of the ad_native_stub_view layout, whose root must be a
 * RelativeLayout. The two inflate overloads build the tree and pass its root to bind. bind finds
 * nine required children by id, in a fixed order, and passes them to the private constructor. If
 * any lookup fails, bind throws, naming the first missing id, so a returned binding always has
 * every field set.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.ads.sdk.ui.AdsVideoSplashView;
import com.ralvador.ads.sdk.ui.ShellRelativeLayout;
import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;

public final class AdNativeStubViewBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; the cast in bind requires it to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView adLabel;

  @NonNull
  public final TextView adLabelFull;

  @NonNull
  public final UnifyImageView baseSplashImage;

  @NonNull
  public final AdsVideoSplashView baseSplashVideo;

  @NonNull
  public final ShellRelativeLayout baseSplashVideoParent;

  @NonNull
  public final TextView clickView;

  @NonNull
  public final TextView clickViewClick;

  @NonNull
  public final FrameLayout flAdWebContainer;

  /**
   * Refers to the ViewStub itself and not to the layout it inflates. A ViewStub replaces itself in
   * the hierarchy when inflated, so this field keeps pointing at the detached stub afterwards.
   */
  @NonNull
  public final ViewStub vsShake;

  /**
   * Reached only from bind, after all nine lookups have succeeded.
   */
  private AdNativeStubViewBinding(@NonNull RelativeLayout rootView, @NonNull TextView adLabel,
      @NonNull TextView adLabelFull, @NonNull UnifyImageView baseSplashImage,
      @NonNull AdsVideoSplashView baseSplashVideo, @NonNull ShellRelativeLayout baseSplashVideoParent,
      @NonNull TextView clickView, @NonNull TextView clickViewClick,
      @NonNull FrameLayout flAdWebContainer, @NonNull ViewStub vsShake) {
    this.rootView = rootView;
    this.adLabel = adLabel;
    this.adLabelFull = adLabelFull;
    this.baseSplashImage = baseSplashImage;
    this.baseSplashVideo = baseSplashVideo;
    this.baseSplashVideoParent = baseSplashVideoParent;
    this.clickView = clickView;
    this.clickViewClick = clickViewClick;
    this.flAdWebContainer = flAdWebContainer;
    this.vsShake = vsShake;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdNativeStubViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root and give it layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdNativeStubViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root. The optional attach
    // happens by hand below, and with a null parent that addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.ad_native_stub_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdNativeStubViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Assigning id before each lookup lets the code after the block report exactly which view
      // was missing.
      id = R.id.ad_label;
      TextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.ad_label_full;
      TextView adLabelFull = ViewBindings.findChildViewById(rootView, id);
      if (adLabelFull == null) {
        break missingId;
      }

      id = R.id.base_splash_image;
      UnifyImageView baseSplashImage = ViewBindings.findChildViewById(rootView, id);
      if (baseSplashImage == null) {
        break missingId;
      }

      id = R.id.base_splash_video;
      AdsVideoSplashView baseSplashVideo = ViewBindings.findChildViewById(rootView, id);
      if (baseSplashVideo == null) {
        break missingId;
      }

      id = R.id.base_splash_video_parent;
      ShellRelativeLayout baseSplashVideoParent = ViewBindings.findChildViewById(rootView, id);
      if (baseSplashVideoParent == null) {
        break missingId;
      }

      id = R.id.click_view;
      TextView clickView = ViewBindings.findChildViewById(rootView, id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.click_view_click;
      TextView clickViewClick = ViewBindings.findChildViewById(rootView, id);
      if (clickViewClick == null) {
        break missingId;
      }

      id = R.id.fl_ad_web_container;
      FrameLayout flAdWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAdWebContainer == null) {
        break missingId;
      }

      id = R.id.vs_shake;
      // This lookup succeeds only while a view with id vs_shake is still in the tree. Binding a
      // tree whose stub has already been inflated can therefore fail here.
      ViewStub vsShake = ViewBindings.findChildViewById(rootView, id);
      if (vsShake == null) {
        break missingId;
      }

      return new AdNativeStubViewBinding((RelativeLayout) rootView, adLabel, adLabelFull,
          baseSplashImage, baseSplashVideo, baseSplashVideoParent, clickView, clickViewClick,
          flAdWebContainer, vsShake);
    }
    // Reached only by a break; id then holds the first id whose lookup returned null, and
    // getResourceName turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
