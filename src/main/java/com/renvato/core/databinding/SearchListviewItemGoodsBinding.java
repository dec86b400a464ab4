/*
 * Gives typed access to twelve views of search_listview_item_goods as public final fields. They
 * fall into a first set (product, iconLayout, icon, price, title) and a second set with the same
 * names ending in 2, plus a salesVolume text and a divider. There are no bindable variables, so
 * callers fill in the views directly through these fields. The short inflate and bind overloads
 * supply the default binding component and then call deprecated overloads that inflate this layout
 * or wrap a view already inflated from it.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class SearchListviewItemGoodsBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final UnifyImageView icon;

  @NonNull
  public final UnifyImageView icon2;

  @NonNull
  public final RelativeLayout iconLayout;

  @NonNull
  public final RelativeLayout iconLayout2;

  @NonNull
  public final RelativeLayout product;

  @NonNull
  public final RelativeLayout product2;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView price2;

  @NonNull
  public final TextView salesVolume;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  /**
   * Several parameters share a type, such as four RelativeLayout and five TextView, so a swapped
   * argument still compiles but puts views in the wrong fields; callers must keep this exact
   * order.
   */
  protected SearchListviewItemGoodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, UnifyImageView icon, UnifyImageView icon2, RelativeLayout iconLayout,
      RelativeLayout iconLayout2, RelativeLayout product, RelativeLayout product2, TextView price,
      TextView price2, TextView salesVolume, TextView title, TextView title2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.icon = icon;
    this.icon2 = icon2;
    this.iconLayout = iconLayout;
    this.iconLayout2 = iconLayout2;
    this.product = product;
    this.product2 = product2;
    this.price = price;
    this.price2 = price2;
    this.salesVolume = salesVolume;
    this.title = title;
    this.title2 = title2;
  }

  @NonNull
  public static SearchListviewItemGoodsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchListviewItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and attachToRoot decides whether the new view is also added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchListviewItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the next method, and both inflate
    // search_listview_item_goods.
    return ViewDataBinding.<SearchListviewItemGoodsBinding>inflateInternal(inflater, R.layout.search_listview_item_goods, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SearchListviewItemGoodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchListviewItemGoodsBinding>inflateInternal(inflater, R.layout.search_listview_item_goods, null, false, component);
  }

  public static SearchListviewItemGoodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from search_listview_item_goods rather than inflating a new one.
   */
  @Deprecated
  public static SearchListviewItemGoodsBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchListviewItemGoodsBinding)bind(component, view, R.layout.search_listview_item_goods);
  }
}
