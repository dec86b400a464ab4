/*
 * Wraps the item_guide_pageview layout, whose whole content is one ImageView. inflate builds that
 * view and passes it to bind. bind stores it both as the root and as pageView.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvador.news.R;

public final class ItemGuidePageviewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView pageView;

  private ItemGuidePageviewBinding(@NonNull ImageView rootView, @NonNull ImageView pageView) {
    this.rootView = rootView;
    this.pageView = pageView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGuidePageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGuidePageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_guide_pageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGuidePageviewBinding bind(@NonNull View rootView) {
    // The explicit null check replaces the missing-id path the other bindings use, because no
    // child lookup is done here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the page view, so pageView and getRoot return the same object. A layout
    // whose root is not an ImageView fails with ClassCastException.
    ImageView pageView = (ImageView) rootView;

    return new ItemGuidePageviewBinding((ImageView) rootView, pageView);
  }
}
