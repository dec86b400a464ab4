/*
 * Gives typed access to the ad banner item of topic_ads_item_type_banner: the ad image, its label
 * and the root ConstraintLayout. It also holds two bindable values, a NewsGsonModel and a
 * TopicNewsListViewModel. The setters are abstract, so the subclass decides how a change is
 * recorded and rebound; the getters here only return the stored fields. Static inflate and bind
 * overloads without a component fall through to those using DataBindingUtil.getDefaultComponent(),
 * and every path ends in ViewDataBinding keyed by this layout's id.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.ads.sdk.ui.AdUnifyImageView;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.viewmodel.TopicNewsListViewModel;
import com.renvato.core.R;

public abstract class TopicAdsItemTypeBannerBinding extends ViewDataBinding {
  @NonNull
  public final AdUnifyImageView adImage;

  @NonNull
  public final ImageView adLabel;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Null is allowed. The subclass then binds a null image URI and ignores clicks.
   */
  @Bindable
  protected NewsGsonModel mNews;

  /**
   * The click handler needs this field together with mNews; if either is null, a click does
   * nothing.
   */
  @Bindable
  protected TopicNewsListViewModel mViewModel;

  protected TopicAdsItemTypeBannerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AdUnifyImageView adImage, ImageView adLabel,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adImage = adImage;
    this.adLabel = adLabel;
    this.rootLayout = rootLayout;
  }

  /**
   * The subclass stores the value, marks news dirty and requests a rebind, so adImage updates on
   * the next binding pass.
   */
  public abstract void setNews(@Nullable NewsGsonModel news);

  @Nullable
  public NewsGsonModel getNews() {
    return mNews;
  }

  /**
   * Here the subclass marks a separate dirty bit; that bit alone does not reload the image.
   */
  public abstract void setViewModel(@Nullable TopicNewsListViewModel viewModel);

  @Nullable
  public TopicNewsListViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TopicAdsItemTypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TopicAdsItemTypeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TopicAdsItemTypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // root and attachToRoot pass through unchanged, so they keep their LayoutInflater meaning.
    return ViewDataBinding.<TopicAdsItemTypeBannerBinding>inflateInternal(inflater, R.layout.topic_ads_item_type_banner, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static TopicAdsItemTypeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and does not attach; the caller places the returned root itself.
    return ViewDataBinding.<TopicAdsItemTypeBannerBinding>inflateInternal(inflater, R.layout.topic_ads_item_type_banner, null, false, bindingComponent);
  }

  public static TopicAdsItemTypeBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopicAdsItemTypeBannerBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Attaches to an already inflated tree, looks it up by this layout's id, and casts the result
    // to this type.
    return (TopicAdsItemTypeBannerBinding)bind(bindingComponent, view, R.layout.topic_ads_item_type_banner);
  }
}
