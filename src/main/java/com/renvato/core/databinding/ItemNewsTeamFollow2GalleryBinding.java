/*
 * Exposes the ad-aware root layout and the team-follow view of the item_news_team_follow2_gallery
 * layout, with static inflate and bind helpers. Each inflate overload reaches
 * ViewDataBinding.inflateInternal with this layout id, and each bind overload reaches the
 * superclass bind. The default-component forms pass DataBindingUtil.getDefaultComponent(). No
 * model variable is declared, so callers work with the two views directly.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.news.view.TeamFollow2View;
import com.renvato.core.R;

public abstract class ItemNewsTeamFollow2GalleryBinding extends ViewDataBinding {
  @NonNull
  public final AdsLinearLayout rootLayout;

  @NonNull
  public final TeamFollow2View teamFollowView;

  /**
   * Both views are final and set once here from slots the subclass has mapped.
   */
  protected ItemNewsTeamFollow2GalleryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AdsLinearLayout rootLayout, TeamFollow2View teamFollowView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.teamFollowView = teamFollowView;
  }

  @NonNull
  public static ItemNewsTeamFollow2GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, so binding adapters registered on it are applied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsTeamFollow2GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ItemNewsTeamFollow2GalleryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_news_team_follow2_gallery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemNewsTeamFollow2GalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNewsTeamFollow2GalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching the result.
    return (ItemNewsTeamFollow2GalleryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_news_team_follow2_gallery, null, false, bindingComponent);
  }

  public static ItemNewsTeamFollow2GalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewsTeamFollow2GalleryBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binds a view inflated elsewhere against the same layout id.
    return (ItemNewsTeamFollow2GalleryBinding)bind(bindingComponent, view, R.layout.item_news_team_follow2_gallery);
  }
}
