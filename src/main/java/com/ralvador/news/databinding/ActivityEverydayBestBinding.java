/*
 * Wraps the activity_everyday_best layout, with a RelativeLayout root, in a typed holder. inflate
 * builds the tree and passes the root to bind, which looks up three children by id and uses the
 * root itself as contentLayout. A missing child makes bind throw with its resource name.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MyRecyclerView;

/**
 * Instances come only from bind, so contentLayout, listView, refreshLayout and titlebarLayout are
 * all non-null.
 */
public final class ActivityEverydayBestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, so getRoot and contentLayout return one view.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final MyRecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Declared as plain View, so a view of any class with the titlebar_layout id satisfies the
   * lookup.
   */
  @NonNull
  public final View titlebarLayout;

  private ActivityEverydayBestBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull MyRecyclerView listView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull View titlebarLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.titlebarLayout = titlebarLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the returned root is detached and the caller must add it to a
   * container.
   */
  @NonNull
  public static ActivityEverydayBestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEverydayBestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. When attachToParent is true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.activity_everyday_best, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEverydayBestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // contentLayout is taken straight from the root with no id lookup and no null check. The
      // cast runs before any id is set, so a root that is not a RelativeLayout throws
      // ClassCastException, not the missing-view error.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      // The remaining children are checked in order. If listView and refresh_layout are both
      // missing, only listView is named.
      id = R.id.listView;
      MyRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titlebar_layout;
      View titlebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titlebarLayout == null) {
        break missingId;
      }

      // rootView is cast again here and passed alongside contentLayout, so both fields refer to
      // the same RelativeLayout.
      return new ActivityEverydayBestBinding((RelativeLayout) rootView, contentLayout, listView,
          refreshLayout, titlebarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
