/*
 * Binds the activity_layout_common_title_tab layout, which pairs a TabPageIndicator with a
 * FlingLeftViewPager under a LinearLayout root. inflate creates the layout and delegates to bind,
 * and bind returns an instance only after both children are found by id. References are final and
 * fixed at construction.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.R;
import com.ralvador.news.view.TabPageIndicator;

public final class ActivityLayoutCommonTitleTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabPageIndicator tabPageIndicator;

  /**
   * Found under the id vp_container, not an id matching the field name.
   */
  @NonNull
  public final FlingLeftViewPager viewPager;

  private ActivityLayoutCommonTitleTabBinding(@NonNull LinearLayout rootView,
      @NonNull TabPageIndicator tabPageIndicator, @NonNull FlingLeftViewPager viewPager) {
    this.rootView = rootView;
    this.tabPageIndicator = tabPageIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLayoutCommonTitleTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLayoutCommonTitleTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects, even
    // when a parent is given.
    View root = inflater.inflate(R.layout.activity_layout_common_title_tab, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLayoutCommonTitleTabBinding bind(@NonNull View rootView) {
    // Any lookup that fails jumps to the error below with the id that was missing.
    int id;
    // tab_page_indicator is checked before vp_container, so when both are absent the error names
    // tab_page_indicator.
    missingId: {
      id = R.id.tab_page_indicator;
      TabPageIndicator tabPageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabPageIndicator == null) {
        break missingId;
      }

      id = R.id.vp_container;
      FlingLeftViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout.
      return new ActivityLayoutCommonTitleTabBinding((LinearLayout) rootView, tabPageIndicator,
          viewPager);
    }
    // Yields a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
