/*
 * Binds the bottom tab bar, whose root is a MainBottomView, to its background, shadow and
 * subscription views and to four tab item bindings. bind walks the ids in a fixed order. Each tab
 * view is bound with LayoutMainTabIconItemBinding.bind as soon as it is found. A tab missing its
 * icon or text therefore fails inside that nested call, naming the inner id, before any later
 * outer ids are checked.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MainBottomView;
import com.ralvador.news.view.UnifyImageView;

public final class LayoutMainTabIconsBinding implements ViewBinding {
  @NonNull
  private final MainBottomView rootView;

  @NonNull
  public final View bg;

  /**
   * The tab fields hold nested bindings and not views. The tab's own view is reached through
   * getRoot on the binding, and its icon and text through that binding's fields.
   */
  @NonNull
  public final LayoutMainTabIconItemBinding dataTab;

  @NonNull
  public final LayoutMainTabIconItemBinding gameTab;

  @NonNull
  public final ImageView bottomShadow;

  /**
   * Set by casting the root, so it is the same object as rootView and as getRoot().
   */
  @NonNull
  public final MainBottomView bottomView;

  @NonNull
  public final LayoutMainTabIconItemBinding newsTab;

  @NonNull
  public final UnifyImageView subscription;

  @NonNull
  public final View subscriptionBg;

  @NonNull
  public final LayoutMainTabIconItemBinding threadTab;

  private LayoutMainTabIconsBinding(@NonNull MainBottomView rootView, @NonNull View bg,
      @NonNull LayoutMainTabIconItemBinding dataTab,
      @NonNull LayoutMainTabIconItemBinding gameTab, @NonNull ImageView bottomShadow,
      @NonNull MainBottomView bottomView, @NonNull LayoutMainTabIconItemBinding newsTab,
      @NonNull UnifyImageView subscription, @NonNull View subscriptionBg,
      @NonNull LayoutMainTabIconItemBinding threadTab) {
    this.rootView = rootView;
    this.bg = bg;
    this.dataTab = dataTab;
    this.gameTab = gameTab;
    this.bottomShadow = bottomShadow;
    this.bottomView = bottomView;
    this.newsTab = newsTab;
    this.subscription = subscription;
    this.subscriptionBg = subscriptionBg;
    this.threadTab = threadTab;
  }

  @Override
  @NonNull
  public MainBottomView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainTabIconsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainTabIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_tab_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a MainBottomView root that contains bg, data, game, img_bottom_shadow, news,
   * subscription, subscription_bg and thread. The field names differ from some of these ids, for
   * example dataTab is found by R.id.data.
   */
  @NonNull
  public static LayoutMainTabIconsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.data;
      // Found as a plain View, because the nested bind does its own typed lookups and casts the
      // tab root to MainBottomItemView.
      View dataTab = ViewBindings.findChildViewById(rootView, id);
      if (dataTab == null) {
        break missingId;
      }
      // Any NullPointerException from the nested bind propagates out of this method unchanged. For
      // example, if the data tab lacks tv_tab, the message names tv_tab, and game, news and thread
      // are never searched for.
      LayoutMainTabIconItemBinding binding_dataTab = LayoutMainTabIconItemBinding.bind(dataTab);

      id = R.id.game;
      View gameTab = ViewBindings.findChildViewById(rootView, id);
      if (gameTab == null) {
        break missingId;
      }
      LayoutMainTabIconItemBinding binding_gameTab = LayoutMainTabIconItemBinding.bind(gameTab);

      id = R.id.img_bottom_shadow;
      ImageView bottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bottomShadow == null) {
        break missingId;
      }

      // The root cannot be found by a child lookup, so it is cast directly. This throws
      // ClassCastException if the root is not a MainBottomView, but only once bg, data, game and
      // the shadow have all been found.
      MainBottomView bottomView = (MainBottomView) rootView;

      id = R.id.news;
      View newsTab = ViewBindings.findChildViewById(rootView, id);
      if (newsTab == null) {
        break missingId;
      }
      LayoutMainTabIconItemBinding binding_newsTab = LayoutMainTabIconItemBinding.bind(newsTab);

      id = R.id.subscription;
      UnifyImageView subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.subscription_bg;
      View subscriptionBg = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBg == null) {
        break missingId;
      }

      id = R.id.thread;
      View threadTab = ViewBindings.findChildViewById(rootView, id);
      if (threadTab == null) {
        break missingId;
      }
      LayoutMainTabIconItemBinding binding_threadTab = LayoutMainTabIconItemBinding.bind(threadTab);

      // The root is passed twice, as rootView and as bottomView, so both fields hold the same
      // view.
      return new LayoutMainTabIconsBinding((MainBottomView) rootView, bg, binding_dataTab,
          binding_gameTab, bottomShadow, bottomView, binding_newsTab, subscription, subscriptionBg,
          binding_threadTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
