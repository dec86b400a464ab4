/*
 * Binds a FrameLayout-rooted title view to a TextView and a LinearLayout. inflate builds the tree
 * and passes it to bind. bind looks up the two ids in order and either returns the binding or
 * throws a NullPointerException naming the first missing id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class MainMatchTitleCenterViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final LinearLayout titleTab;

  private MainMatchTitleCenterViewBinding(@NonNull FrameLayout rootView,
      @NonNull TextView mainTitle, @NonNull LinearLayout titleTab) {
    this.rootView = rootView;
    this.mainTitle = mainTitle;
    this.titleTab = titleTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMatchTitleCenterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMatchTitleCenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the inflated root rather than the parent, so bind always receives the layout
    // root. attachToParent set to true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.main_match_title_center_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMatchTitleCenterViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The field names do not match the ids: mainTitle comes from main_title_match and titleTab
    // from title_tab, so renaming an id in the layout needs the matching change here. If both ids
    // are missing, only main_title_match is reported.
    missingId: {
      id = R.id.main_title_match;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.title_tab;
      LinearLayout titleTab = ViewBindings.findChildViewById(rootView, id);
      if (titleTab == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a FrameLayout
      // fails here with a ClassCastException.
      return new MainMatchTitleCenterViewBinding((FrameLayout) rootView, mainTitle, titleTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
