/*
 * Wraps an inflated item_special_favourite_list layout whose root is a LinearLayout holding one
 * required UnifyImageView, found under the iv_logo id. inflate loads the layout and passes its
 * root to bind. bind either builds the binding or throws a NullPointerException naming the missing
 * id, and getRoot hands back that root.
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

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;

public final class ItemSpecialFavouriteListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnifyImageView logoImage;

  private ItemSpecialFavouriteListBinding(@NonNull LinearLayout rootView,
      @NonNull UnifyImageView logoImage) {
    this.rootView = rootView;
    this.logoImage = logoImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpecialFavouriteListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpecialFavouriteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false for attaching, so layout params come from parent but the view is not
    // added. The addView below adds it only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_special_favourite_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpecialFavouriteListBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the required child view if it is missing.
    int id;
    missingId: {
      id = R.id.iv_logo;
      UnifyImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ItemSpecialFavouriteListBinding((LinearLayout) rootView, logoImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
