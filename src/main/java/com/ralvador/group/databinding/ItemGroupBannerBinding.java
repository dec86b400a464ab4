/*
 * Declares typed references to the three id-bearing views of the item_group_banner layout, a
 * UnifyImageView and two TextViews; ItemGroupBannerBindingImpl supplies them. It declares no
 * bindable variables. The inflate overloads build the layout from a LayoutInflater, and the bind
 * overloads wrap an already inflated view. The forms without a component delegate with
 * DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.group.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.group.R;
import com.ralvador.news.view.UnifyImageView;

public abstract class ItemGroupBannerBinding extends ViewDataBinding {
  @NonNull
  public final UnifyImageView bannerBgPic;

  @NonNull
  public final TextView topicDes;

  @NonNull
  public final TextView topicName;

  /**
   * The fields are final, so the view references are fixed at construction. The parameter order is
   * bannerBgPic, topicDes, topicName, and the subclass must follow it when reading its bindings
   * array.
   */
  protected ItemGroupBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UnifyImageView bannerBgPic, TextView topicDes, TextView topicName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerBgPic = bannerBgPic;
    this.topicDes = topicDes;
    this.topicName = topicName;
  }

  @NonNull
  public static ItemGroupBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGroupBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with attachToRoot false returns a detached root that the caller must add to a
    // parent.
    return (ItemGroupBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_group_banner, null, false, bindingComponent);
  }

  @NonNull
  public static ItemGroupBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGroupBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemGroupBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_group_banner, root, attachToRoot, bindingComponent);
  }

  public static ItemGroupBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGroupBannerBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The mapper throws if the view lacks the "layout/item_group_banner_0" tag.
    return (ItemGroupBannerBinding)bind(bindingComponent, view, R.layout.item_group_banner);
  }
}
