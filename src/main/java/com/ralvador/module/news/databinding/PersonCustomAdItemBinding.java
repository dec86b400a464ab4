/*
 * Exposes the image, selection icon and title views of the person_custom_ad_item layout, plus one
 * bindable field holding the UserCenterCustomData item to display. Callers set the item through
 * setCustomAdData, which the concrete subclass implements to record it and trigger a rebind.
 * getCustomAdData reads it back. The static inflate and bind overloads fetch DataBindingUtil's
 * default component when none is given and forward the layout id to ViewDataBinding.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.model.UserCenterCustomAdModel;
import com.ralvador.news.view.UnifyImageView;

public abstract class PersonCustomAdItemBinding extends ViewDataBinding {
  @NonNull
  public final UnifyImageView adImage;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView title;

  /**
   * Written through the subclass setter and may be null. PersonCustomAdItemBindingImpl renders
   * null like an unselected item with no name.
   */
  @Bindable
  protected UserCenterCustomAdModel.UserCenterCustomData mCustomAdData;

  /**
   * Only the three views exposed here are passed. The root and the overlay frame stay private in
   * the subclass.
   */
  protected PersonCustomAdItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UnifyImageView adImage, ImageView selectIcon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adImage = adImage;
    this.selectIcon = selectIcon;
    this.title = title;
  }

  /**
   * PersonCustomAdItemBindingImpl stores the value and requests a rebind, so the views change on
   * the next binding pass rather than during this call.
   */
  public abstract void setCustomAdData(@Nullable UserCenterCustomAdModel.UserCenterCustomData customAdData);

  @Nullable
  public UserCenterCustomAdModel.UserCenterCustomData getCustomAdData() {
    return mCustomAdData;
  }

  @NonNull
  public static PersonCustomAdItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonCustomAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and no attaching give a detached item root for the caller to place.
    return ViewDataBinding.<PersonCustomAdItemBinding>inflateInternal(inflater, R.layout.person_custom_ad_item, null, false, component);
  }

  @NonNull
  public static PersonCustomAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PersonCustomAdItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PersonCustomAdItemBinding>inflateInternal(inflater, R.layout.person_custom_ad_item, root, attachToRoot, component);
  }

  public static PersonCustomAdItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PersonCustomAdItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which layout the view should come from. The cast
    // assumes the matching binding type.
    return (PersonCustomAdItemBinding)bind(component, view, R.layout.person_custom_ad_item);
  }
}
