/*
 * Binds the activity_user_followed layout. inflate creates the view tree under an optional parent,
 * and bind finds a MyRecyclerView list, a SwipeRefreshLayout, a title bar view and an empty-state
 * group of image and texts by id. The constructor holds these with the LinearLayout root. bind
 * builds a binding only when all seven children are found and otherwise throws for the first
 * absent id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MyRecyclerView;

/**
 * A view binding for com/ralvador/news/R.layout.activity_user_followed
 */
public final class ActivityUserFollowedBinding implements ViewBinding {
  /**
   * The root layout for this view
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view used in binding
   */
  @NonNull
  public final ImageView ivEmptyImage;

  /**
   * A view used in binding
   */
  @NonNull
  public final MyRecyclerView latestNewsListdata;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llEmptyView;

  /**
   * A view used in binding
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * A view used in binding
   */
  @NonNull
  public final View titlebarLayout;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView tvEmptyMessage;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView tvEmptyView;

  /**
   * Only bind calls this, with views already checked for null. titlebarLayout is typed as a plain
   * View, so callers get no narrower type for it.
   */
  private ActivityUserFollowedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivEmptyImage,
      @NonNull MyRecyclerView latestNewsListdata, @NonNull LinearLayout llEmptyView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull View titlebarLayout,
      @NonNull TextView tvEmptyMessage, @NonNull TextView tvEmptyView) {
    this.rootView = rootView;
    this.ivEmptyImage = ivEmptyImage;
    this.latestNewsListdata = latestNewsListdata;
    this.llEmptyView = llEmptyView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titlebarLayout = titlebarLayout;
    this.tvEmptyMessage = tvEmptyMessage;
    this.tvEmptyView = tvEmptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root that bind received.
    return rootView;
  }

  @NonNull
  public static ActivityUserFollowedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the layout's own root with layout params
   * taken from parent. If attachToParent is true, addView attaches the root, and parent must then
   * be non-null.
   */
  @NonNull
  public static ActivityUserFollowedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_followed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and id is updated before each one. A null result breaks out of
   * missingId with id still on that view, for example R.id.ll_empty_view when the list views exist
   * but the empty-state group does not.
   */
  @NonNull
  public static ActivityUserFollowedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_empty_image;
      ImageView ivEmptyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyImage == null) {
        break missingId;
      }

      id = R.id.latest_news_listdata;
      // The result is assigned directly as MyRecyclerView, so a view with this id of any other
      // class fails with ClassCastException rather than the missing-id error.
      MyRecyclerView latestNewsListdata = ViewBindings.findChildViewById(rootView, id);
      if (latestNewsListdata == null) {
        break missingId;
      }

      id = R.id.ll_empty_view;
      LinearLayout llEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titlebar_layout;
      // titlebar_layout is accepted as any View, so whatever type the layout gives it, only its
      // absence makes bind fail.
      View titlebarLayout = ViewBindings.findChildViewById(rootView, id);
      if (titlebarLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_message;
      TextView tvEmptyMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.tv_empty_view;
      TextView tvEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after all seven lookups have succeeded.
      return new ActivityUserFollowedBinding((LinearLayout) rootView, ivEmptyImage,
          latestNewsListdata, llEmptyView, swipeRefreshLayout, titlebarLayout, tvEmptyMessage,
          tvEmptyView);
    }
    // Converts the id left by the break into its resource name and throws, so neither inflate
    // method returns a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
