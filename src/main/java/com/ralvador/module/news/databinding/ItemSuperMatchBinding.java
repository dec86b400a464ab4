/*
 * Gives typed access to the ten views of item_super_match: five module views (match, news, live,
 * gif, input), a DanmakuView, a divider, and the RelativeLayouts and ImageView that form the root
 * and background. The factories inflate that layout through inflateInternal or attach to an
 * existing view through bind, both keyed by R.layout.item_super_match, and cast the result to this
 * type. Overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.view.GifModuleView;
import com.ralvador.news.view.InputModuleView;
import com.ralvador.news.view.LiveModuleView;
import com.ralvador.news.view.MatchModuleView;
import com.ralvador.news.view.NewsModuleView;
import com.ralvador.news.view.danmaku.DanmakuView;

public abstract class ItemSuperMatchBinding extends ViewDataBinding {
  /**
   * Bound from the view with id danmaku, slot 8 in ItemSuperMatchBindingImpl.
   */
  @NonNull
  public final DanmakuView danmakuView;

  /**
   * Typed as plain View, so callers must cast before using any subclass method.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final GifModuleView gifModule;

  @NonNull
  public final InputModuleView inputModule;

  /**
   * Filled from the view with id live_module in ItemSuperMatchBindingImpl.
   */
  @NonNull
  public final LiveModuleView videoModule;

  @NonNull
  public final MatchModuleView matchModule;

  @NonNull
  public final NewsModuleView newsModule;

  /**
   * The layout root. backgroundLayout is a different RelativeLayout further down the tree.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Filled from the super_match_bg_img view, slot 2.
   */
  @NonNull
  public final ImageView backgroundImage;

  /**
   * Filled from the super_match_layout view, slot 1 in ItemSuperMatchBindingImpl.
   */
  @NonNull
  public final RelativeLayout backgroundLayout;

  /**
   * Parameters follow the Impl's cast order. rootLayout and backgroundLayout share a type, so
   * swapping them compiles but binds the wrong view.
   */
  protected ItemSuperMatchBinding(Object component, View view, int localFieldCount,
      DanmakuView danmakuView, View divider1, GifModuleView gifModule, InputModuleView inputModule,
      LiveModuleView videoModule, MatchModuleView matchModule, NewsModuleView newsModule,
      RelativeLayout rootLayout, ImageView backgroundImage, RelativeLayout backgroundLayout) {
    super(component, view, localFieldCount);
    this.danmakuView = danmakuView;
    this.divider1 = divider1;
    this.gifModule = gifModule;
    this.inputModule = inputModule;
    this.videoModule = videoModule;
    this.matchModule = matchModule;
    this.newsModule = newsModule;
    this.rootLayout = rootLayout;
    this.backgroundImage = backgroundImage;
    this.backgroundLayout = backgroundLayout;
  }

  /**
   * The view must be the root of an inflated item_super_match layout, since bind's result is cast
   * to this type.
   */
  public static ItemSuperMatchBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSuperMatchBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemSuperMatchBinding)bind(bindingComponent, view, R.layout.item_super_match);
  }

  @NonNull
  public static ItemSuperMatchBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSuperMatchBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the inflated root is added to parent at once; with false, parent
    // only supplies layout params.
    return inflateViewWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSuperMatchBinding inflateViewWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    return (ItemSuperMatchBinding)inflateInternal(inflater, R.layout.item_super_match, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemSuperMatchBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the parent-taking overload with a null parent and no attach.
    return (ItemSuperMatchBinding)inflateInternal(inflater, R.layout.item_super_match, null, false, bindingComponent);
  }
}
