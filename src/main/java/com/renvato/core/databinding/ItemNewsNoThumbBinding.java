/*
 * Declares the view fields and the model slot for the no-thumbnail news row and supplies its
 * static inflate and bind helpers. Every inflate overload ends in ViewDataBinding.inflateInternal
 * with the item_news_no_thumb layout id, and every bind overload ends in the superclass bind with
 * the same id. The view fields are final and filled once by a subclass constructor. setNewsModel
 * is left to the subclass to decide how the model reaches the views.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.example.base_module.ui.IconFontTextView;
import com.renvato.core.R;

public abstract class ItemNewsNoThumbBinding extends ViewDataBinding {
  @NonNull
  public final AdsRelativeLayout adsLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final IconFontTextView titleText;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Bindable, so the model can be observed as a property. It is stored by the subclass's
   * setNewsModel and read back by getNewsModel.
   */
  @Bindable
  protected NewsGsonModel mNewsModel;

  protected ItemNewsNoThumbBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, AdsRelativeLayout adsLayout, IconFontTextView titleText,
      LinearLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.adsLayout = adsLayout;
    this.titleText = titleText;
    this.titleLayout = titleLayout;
  }

  public abstract void setNewsModel(@Nullable NewsGsonModel newsModel);

  @Nullable
  public NewsGsonModel getNewsModel() {
    return mNewsModel;
  }

  @NonNull
  public static ItemNewsNoThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so binding adapters registered on it are applied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsNoThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemNewsNoThumbBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_news_no_thumb, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemNewsNoThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsNoThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root is not attached and no parent layout params are
    // applied.
    return (ItemNewsNoThumbBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_news_no_thumb, null, false, bindingComponent);
  }

  public static ItemNewsNoThumbBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewsNoThumbBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ItemNewsNoThumbBinding)bind(bindingComponent, view, R.layout.item_news_no_thumb);
  }
}
