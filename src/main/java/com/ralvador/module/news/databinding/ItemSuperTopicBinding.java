/*
 * Gives typed access to twelve views of item_super_topic. Among them are a DanmakuView, a
 * LiveModuleView2, a MatchModuleView2, title and subtitle TextViews, icon, logo and badge
 * ImageViews, three FrameLayouts and a LinearLayoutCompat. The static factories inflate that
 * layout through inflateInternal or attach to an existing view through bind, both keyed by
 * R.layout.item_super_topic, and cast the result to this type. Overloads without a component
 * argument use DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.view.LiveModuleView2;
import com.ralvador.news.view.MatchModuleView2;
import com.ralvador.news.view.danmaku.DanmakuView;

public abstract class ItemSuperTopicBinding extends ViewDataBinding {
  @NonNull
  public final DanmakuView danmaku;

  @NonNull
  public final LiveModuleView2 liveModule;

  /**
   * Shares its type with frameLayout2 and frameLayout3, so the three are told apart only by their
   * position in the constructor.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * icon, logo and badge are all ImageViews and, like the FrameLayouts, differ only by constructor
   * position.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayoutCompat tagLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout frameLayout2;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final MatchModuleView2 matchModule;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * Arguments are assigned in declared order; swapping two of the same type, such as title and
   * subtitle, compiles but binds the wrong views.
   */
  protected ItemSuperTopicBinding(Object component, View view, int localFieldCount,
      DanmakuView danmaku, LiveModuleView2 liveModule, FrameLayout frameLayout, ImageView icon,
      LinearLayoutCompat tagLayout, ImageView logo, FrameLayout frameLayout2, ImageView badge,
      FrameLayout frameLayout3, MatchModuleView2 matchModule, TextView title, TextView subtitle) {
    super(component, view, localFieldCount);
    this.danmaku = danmaku;
    this.liveModule = liveModule;
    this.frameLayout = frameLayout;
    this.icon = icon;
    this.tagLayout = tagLayout;
    this.logo = logo;
    this.frameLayout2 = frameLayout2;
    this.badge = badge;
    this.frameLayout3 = frameLayout3;
    this.matchModule = matchModule;
    this.title = title;
    this.subtitle = subtitle;
  }

  /**
   * The view must be the root of an inflated item_super_topic layout, since bind's result is cast
   * to this type.
   */
  public static ItemSuperTopicBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSuperTopicBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemSuperTopicBinding)bind(bindingComponent, view, R.layout.item_super_topic);
  }

  @NonNull
  public static ItemSuperTopicBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params are not resolved against a container.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSuperTopicBinding inflateViewWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the inflated root is added to parent at once; with false, parent
    // only supplies layout params.
    return inflateViewWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSuperTopicBinding inflateViewWithParentAndComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object bindingComponent) {
    return (ItemSuperTopicBinding)inflateInternal(inflater, R.layout.item_super_topic, parent, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemSuperTopicBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Same as the parent-taking overload with a null parent and no attach.
    return (ItemSuperTopicBinding)inflateInternal(inflater, R.layout.item_super_topic, null, false, bindingComponent);
  }
}
