/*
 * Binds the activity_my_message layout: two tab rows, community and mall, each with a label, and a
 * FlingLeftViewPager under a LinearLayout root. inflate creates the layout and passes its root to
 * bind, which resolves five ids in order and throws a NullPointerException naming the first absent
 * one. A returned instance therefore always has every field set, and the fields stay fixed after
 * construction.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.FlingLeftViewPager;
import com.ralvador.news.R;

public final class ActivityMyMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by rl_community; communityText, from tv_community, is the label that goes with it.
   */
  @NonNull
  public final RelativeLayout communityLayout;

  /**
   * Found by rl_mall; its label is mallText, from tv_mall.
   */
  @NonNull
  public final RelativeLayout mallLayout;

  @NonNull
  public final TextView communityText;

  @NonNull
  public final TextView mallText;

  /**
   * Looked up by the id vp_container, the same id the common title tab binding uses for its pager.
   */
  @NonNull
  public final FlingLeftViewPager viewPager;

  private ActivityMyMessageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout communityLayout, @NonNull RelativeLayout mallLayout,
      @NonNull TextView communityText, @NonNull TextView mallText,
      @NonNull FlingLeftViewPager viewPager) {
    this.rootView = rootView;
    this.communityLayout = communityLayout;
    this.mallLayout = mallLayout;
    this.communityText = communityText;
    this.mallText = mallText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation, no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_my_message, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyMessageBinding bind(@NonNull View rootView) {
    // Any lookup that fails jumps to the error below with the id that was missing.
    int id;
    // Checks run rl_community, rl_mall, tv_community, tv_mall, vp_container; with rl_mall and
    // vp_container both missing, rl_mall is reported.
    missingId: {
      id = R.id.rl_community;
      RelativeLayout communityLayout = ViewBindings.findChildViewById(rootView, id);
      if (communityLayout == null) {
        break missingId;
      }

      id = R.id.rl_mall;
      RelativeLayout mallLayout = ViewBindings.findChildViewById(rootView, id);
      if (mallLayout == null) {
        break missingId;
      }

      id = R.id.tv_community;
      TextView communityText = ViewBindings.findChildViewById(rootView, id);
      if (communityText == null) {
        break missingId;
      }

      id = R.id.tv_mall;
      TextView mallText = ViewBindings.findChildViewById(rootView, id);
      if (mallText == null) {
        break missingId;
      }

      id = R.id.vp_container;
      FlingLeftViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws ClassCastException.
      return new ActivityMyMessageBinding((LinearLayout) rootView, communityLayout, mallLayout,
          communityText, mallText, viewPager);
    }
    // Resolves the failing id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
