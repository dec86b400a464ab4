/*
 * Keeps direct references to the views of the activity_web_broser layout, so callers never repeat
 * id lookups. Either inflate overload builds the view tree and passes its root to bind. bind finds
 * ten required children by id and passes them, with the root cast to LinearLayout, to the private
 * constructor. bind can also be called on a tree that is already inflated. Every field is final
 * and set once, so a binding stays tied to the single tree it was built from.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.library.ui.view.WebTitleView;
import com.ralvador.library.ui.view.WebTitleViewInner;
import com.ralvador.news.R;

public final class ActivityWebBroserBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind accepts only a root that is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeTv;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView fullCloseTv;

  @NonNull
  public final TextView fullMoreTv;

  @NonNull
  public final LinearLayout fullScreenMore;

  @NonNull
  public final TextView moreTv;

  @NonNull
  public final RelativeLayout noFullScreenLayout;

  @NonNull
  public final LinearLayout noFullScreenMore;

  @NonNull
  public final WebTitleView simpleTitleView;

  @NonNull
  public final WebTitleViewInner simpleTitleView2;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has found its view, so no field is null.
   */
  private ActivityWebBroserBinding(@NonNull LinearLayout rootView, @NonNull TextView closeTv,
      @NonNull FrameLayout frameLayout, @NonNull TextView fullCloseTv,
      @NonNull TextView fullMoreTv, @NonNull LinearLayout fullScreenMore, @NonNull TextView moreTv,
      @NonNull RelativeLayout noFullScreenLayout, @NonNull LinearLayout noFullScreenMore,
      @NonNull WebTitleView simpleTitleView, @NonNull WebTitleViewInner simpleTitleView2) {
    this.rootView = rootView;
    this.closeTv = closeTv;
    this.frameLayout = frameLayout;
    this.fullCloseTv = fullCloseTv;
    this.fullMoreTv = fullMoreTv;
    this.fullScreenMore = fullScreenMore;
    this.moreTv = moreTv;
    this.noFullScreenLayout = noFullScreenLayout;
    this.noFullScreenMore = noFullScreenMore;
    this.simpleTitleView = simpleTitleView;
    this.simpleTitleView2 = simpleTitleView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBroserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and the caller must attach
    // the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBroserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root rather than the
    // parent, which is what bind needs, while a non-null parent still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_web_broser, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBroserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed.
      // Because the lookups run in this fixed order, only the first missing view is reported.
      id = R.id.close_tv;
      TextView closeTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTv == null) {
        break missingId;
      }

      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.full_close_tv;
      TextView fullCloseTv = ViewBindings.findChildViewById(rootView, id);
      if (fullCloseTv == null) {
        break missingId;
      }

      id = R.id.full_more_tv;
      TextView fullMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (fullMoreTv == null) {
        break missingId;
      }

      id = R.id.full_screen_more;
      LinearLayout fullScreenMore = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenMore == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      id = R.id.no_full_screen_layout;
      RelativeLayout noFullScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (noFullScreenLayout == null) {
        break missingId;
      }

      id = R.id.no_full_screen_more;
      LinearLayout noFullScreenMore = ViewBindings.findChildViewById(rootView, id);
      if (noFullScreenMore == null) {
        break missingId;
      }

      id = R.id.simple_title_view;
      WebTitleView simpleTitleView = ViewBindings.findChildViewById(rootView, id);
      if (simpleTitleView == null) {
        break missingId;
      }

      id = R.id.simple_title_view2;
      WebTitleViewInner simpleTitleView2 = ViewBindings.findChildViewById(rootView, id);
      if (simpleTitleView2 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException instead of the
      // missing-view exception.
      return new ActivityWebBroserBinding((LinearLayout) rootView, closeTv, frameLayout,
          fullCloseTv, fullMoreTv, fullScreenMore, moreTv, noFullScreenLayout, noFullScreenMore,
          simpleTitleView, simpleTitleView2);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, so a
    // missing close_tv is reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
