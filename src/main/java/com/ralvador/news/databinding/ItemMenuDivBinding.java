/*
 * Wraps the item_menu_div layout, which exposes nothing but its LinearLayout root. inflate builds
 * the tree and hands it to bind. bind only checks the root for null and casts it.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvador.news.R;

public final class ItemMenuDivBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemMenuDivBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuDivBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuDivBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_menu_div, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuDivBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No children are looked up. The only ways to fail are a null root, which gives a
    // NullPointerException, or a root that is not a LinearLayout, which gives a
    // ClassCastException.
    return new ItemMenuDivBinding((LinearLayout) rootView);
  }
}
