/*
 * Gives typed access to a RelativeLayout-rooted view holding an image and two other required child
 * views. The inflate overloads build the tree and delegate to bind. bind looks up the three ids in
 * order and either constructs the binding or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;

public final class LayoutFootprintViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final UnifyImageView image;

  @NonNull
  public final TextView redCount;

  @NonNull
  public final ImageView redDot;

  private LayoutFootprintViewBinding(@NonNull RelativeLayout rootView, @NonNull UnifyImageView image,
      @NonNull TextView redCount, @NonNull ImageView redDot) {
    this.rootView = rootView;
    this.image = image;
    this.redCount = redCount;
    this.redDot = redDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFootprintViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFootprintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root instead of the parent, and the parent is
    // used only to build layout parameters. If attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.layout_footprint_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFootprintViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    // The lookups run as image, red_count, red_dot. For example, if red_count and red_dot are both
    // absent, the message names red_count only, and red_dot is never searched for.
    missingId: {
      id = R.id.image;
      UnifyImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.red_count;
      TextView redCount = ViewBindings.findChildViewById(rootView, id);
      if (redCount == null) {
        break missingId;
      }

      id = R.id.red_dot;
      ImageView redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      // The root cast happens only after all three children are found, so a root that is not a
      // RelativeLayout fails here with a ClassCastException and not with the missing-id message.
      return new LayoutFootprintViewBinding((RelativeLayout) rootView, image, redCount, redDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
