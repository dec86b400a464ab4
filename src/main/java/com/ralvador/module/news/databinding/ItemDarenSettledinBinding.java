/*
 * Holds direct references to the three views of the item_daren_settledin layout. It creates
 * instances either by inflating that layout or by wrapping a view that already shows it. Each
 * entry point without a component argument fetches DataBindingUtil's default component and
 * delegates to the matching variant that takes one. That variant calls ViewDataBinding's shared
 * inflate or bind path with this layout's id. A concrete subclass fills the view fields through
 * the protected constructor.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.view.UnifyImageView;

public abstract class ItemDarenSettledinBinding extends ViewDataBinding {
  @NonNull
  public final UnifyImageView backgroundImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  /**
   * Subclasses must pass the views in parameter order (image, description, title), which need not
   * match the slot order of their own lookup arrays.
   */
  protected ItemDarenSettledinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      UnifyImageView backgroundImage, TextView descriptionText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @NonNull
  public static ItemDarenSettledinBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDarenSettledinBinding inflateAttachedView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflateAttachedViewWithComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDarenSettledinBinding inflateAttachedViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // With a root and attachToParent false, the root only supplies layout parameters for the
    // inflated view. With attachToParent true, the view is also added to it.
    return (ItemDarenSettledinBinding)ViewDataBinding.<ItemDarenSettledinBinding>inflateInternal(inflater, R.layout.item_daren_settledin, root, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemDarenSettledinBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemDarenSettledinBinding)ViewDataBinding.<ItemDarenSettledinBinding>inflateInternal(inflater, R.layout.item_daren_settledin, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from item_daren_settledin instead of inflating a new one. The
   * cast assumes the binding returned for that layout id is of this type.
   */
  public static ItemDarenSettledinBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDarenSettledinBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemDarenSettledinBinding)bind(bindingComponent, view, R.layout.item_daren_settledin);
  }
}
