/*
 * Wraps the inflated activity_notify layout and exposes its two required child views, a tab strip
 * held as a plain View and a FlingLeftViewPager, as final fields. Both inflate overloads end in
 * bind, which looks up each child by id under the root and either builds the holder or throws when
 * one is absent. A constructed binding therefore never holds a null view, and getRoot hands back
 * the LinearLayout root for the caller to display or attach.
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

public final class ActivityNotifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final View tabLayout;

  @NonNull
  public final FlingLeftViewPager viewPager;

  private ActivityNotifyBinding(@NonNull LinearLayout root, @NonNull View tabLayout,
      @NonNull FlingLeftViewPager viewPager) {
    this.root = root;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root rather
    // than the parent, which bind needs for its cast; the parent still supplies layout params.
    // When attachToParent is true the parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.activity_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotifyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tab_layout;
      View tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      FlingLeftViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top level is not a LinearLayout fails
      // here with ClassCastException.
      return new ActivityNotifyBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
