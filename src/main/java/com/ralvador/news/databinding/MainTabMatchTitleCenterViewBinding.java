/*
 * Holds direct references to the views of the main_tab_match_title_center_view layout: a
 * FrameLayout root with two Buttons and a LinearLayout. Callers either inflate the layout, which
 * creates the tree and passes its root to bind, or call bind on a root they already have. bind
 * looks up each required child once, so later code reads fields instead of searching the tree.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class MainTabMatchTitleCenterViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button lotteryTabButton;

  @NonNull
  public final Button matchTabButton;

  @NonNull
  public final LinearLayout titleTab;

  private MainTabMatchTitleCenterViewBinding(@NonNull FrameLayout rootView,
      @NonNull Button lotteryTabButton, @NonNull Button matchTabButton,
      @NonNull LinearLayout titleTab) {
    this.rootView = rootView;
    this.lotteryTabButton = lotteryTabButton;
    this.matchTabButton = matchTabButton;
    this.titleTab = titleTab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so no container builds layout params for the root.
   */
  @NonNull
  public static MainTabMatchTitleCenterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabMatchTitleCenterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can build the root's layout
    // params without attaching it; attaching happens below, and a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_tab_match_title_center_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabMatchTitleCenterViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first required view
    // not found, in the order written here.
    missingId: {
      id = R.id.main_title_tab_btn_Lottery;
      Button lotteryTabButton = ViewBindings.findChildViewById(rootView, id);
      if (lotteryTabButton == null) {
        break missingId;
      }

      id = R.id.main_title_tab_btn_match;
      Button matchTabButton = ViewBindings.findChildViewById(rootView, id);
      if (matchTabButton == null) {
        break missingId;
      }

      id = R.id.title_tab;
      LinearLayout titleTab = ViewBindings.findChildViewById(rootView, id);
      if (titleTab == null) {
        break missingId;
      }

      // The cast requires the bound root to be a FrameLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new MainTabMatchTitleCenterViewBinding((FrameLayout) rootView, lotteryTabButton,
          matchTabButton, titleTab);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
