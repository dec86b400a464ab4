/*
 * Binds a game header gallery layout that is inflated straight into a caller's parent, and exposes
 * the page indicator, gallery container and pager found under that parent. inflate adds the
 * layout's views to the parent and then passes the parent itself to bind, so the parent becomes
 * the binding's root. bind looks up each required child in a fixed order, stops at the first one
 * that is missing and throws with that view's resource name.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.CirclePageIndicator;
import com.ralvador.core.view.FootballViewPager;
import com.ralvador.news.R;

public final class ViewGameHeaderGalleryBinding implements ViewBinding {
  /**
   * When the binding is built by inflate, this is the caller's parent and not a view created from
   * the layout, which is why it is typed as a plain View with no cast in bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final RelativeLayout rlGallery;

  @NonNull
  public final FootballViewPager vpHeaderContainer;

  private ViewGameHeaderGalleryBinding(@NonNull View rootView,
      @NonNull CirclePageIndicator pageIndicator, @NonNull RelativeLayout rlGallery,
      @NonNull FootballViewPager vpHeaderContainer) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.rlGallery = rlGallery;
    this.vpHeaderContainer = vpHeaderContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGameHeaderGalleryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this block skips the return and falls through to the error below, with id
    // still holding the lookup that failed.
    missingId: {
      id = R.id.page_indicator;
      CirclePageIndicator pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.rl_gallery;
      RelativeLayout rlGallery = ViewBindings.findChildViewById(rootView, id);
      if (rlGallery == null) {
        break missingId;
      }

      id = R.id.vp_header_container;
      FootballViewPager vpHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpHeaderContainer == null) {
        break missingId;
      }

      return new ViewGameHeaderGalleryBinding(rootView, pageIndicator, rlGallery,
          vpHeaderContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewGameHeaderGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // There is no overload without a parent, because the layout's views must be added to an
    // existing group, so a null parent is rejected before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the new views to parent, so bind then
    // searches parent rather than a separate returned view.
    inflater.inflate(R.layout.view_game_header_gallery, parent);
    return bind(parent);
  }
}
