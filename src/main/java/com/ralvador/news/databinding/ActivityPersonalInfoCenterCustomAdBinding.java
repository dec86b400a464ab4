/*
 * Declares the typed view fields for the activity_personal_info_center_custom_ad data-binding
 * layout, on top of ViewDataBinding. The class is abstract: its static inflate and bind helpers
 * pass the layout id to ViewDataBinding's own inflateInternal and bind, which create the binding
 * object, and these helpers type the result as this class. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent(), while the deprecated overloads let the
 * caller pass a component explicitly.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ActivityPersonalInfoCenterCustomAdBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final UnifyImageView unifyImage;

  @NonNull
  public final FrameLayout topLayout;

  @NonNull
  public final FrameLayout bottomLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Protected, so only subclasses construct it. The component, root view and local field count go
   * to ViewDataBinding unchanged, and the view fields are stored only after super returns.
   */
  protected ActivityPersonalInfoCenterCustomAdBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageView image,
      CollapsingToolbarLayout collapsingToolbar, UnifyImageView unifyImage,
      FrameLayout topLayout, FrameLayout bottomLayout, Toolbar toolbar,
      FrameLayout frameLayout, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.image = image;
    this.collapsingToolbar = collapsingToolbar;
    this.unifyImage = unifyImage;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.toolbar = toolbar;
    this.frameLayout = frameLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static ActivityPersonalInfoCenterCustomAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so a call here behaves like the deprecated overload
    // given that same component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPersonalInfoCenterCustomAdBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Unlike the plain view bindings, attaching is left to inflateInternal through the
    // attachToRoot flag, and the explicit type argument fixes the generic result to this class.
    return ViewDataBinding.<ActivityPersonalInfoCenterCustomAdBinding>inflateInternal(inflater, R.layout.activity_personal_info_center_custom_ad, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPersonalInfoCenterCustomAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPersonalInfoCenterCustomAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false for attach inflate the tree on its own, with no parent layout params
    // and no attachment.
    return ViewDataBinding.<ActivityPersonalInfoCenterCustomAdBinding>inflateInternal(inflater, R.layout.activity_personal_info_center_custom_ad, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout, using the default component.
   */
  public static ActivityPersonalInfoCenterCustomAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPersonalInfoCenterCustomAdBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind is keyed by the layout id and returns the base type, so its
    // result is cast down to this class.
    return (ActivityPersonalInfoCenterCustomAdBinding)bind(component, view, R.layout.activity_personal_info_center_custom_ad);
  }
}
