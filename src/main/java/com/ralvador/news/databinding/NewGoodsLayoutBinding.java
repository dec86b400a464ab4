/*
 * Binds the four LinearLayouts of new_goods_layout, whose views are inflated straight into a
 * container supplied by the caller rather than under a root of their own. That container therefore
 * becomes the binding's root: inflate adds the layout's views to it and then binds the container
 * itself. bind can also be called on a container that already holds those views.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class NewGoodsLayoutBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the views were added to.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout layoutFive;

  @NonNull
  public final LinearLayout layoutFour;

  @NonNull
  public final LinearLayout layoutNine;

  @NonNull
  public final LinearLayout layoutSix;

  private NewGoodsLayoutBinding(@NonNull View rootView, @NonNull LinearLayout layoutFive,
      @NonNull LinearLayout layoutFour, @NonNull LinearLayout layoutNine,
      @NonNull LinearLayout layoutSix) {
    this.rootView = rootView;
    this.layoutFive = layoutFive;
    this.layoutFour = layoutFour;
    this.layoutNine = layoutNine;
    this.layoutSix = layoutSix;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewGoodsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is checked at runtime as well as by annotation: without it there is nowhere to
    // put the inflated views and nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the views land directly in it; binding
    // parent then finds them among its descendants.
    inflater.inflate(R.layout.new_goods_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static NewGoodsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it holding the first missing layout's
    // id.
    missingId: {
      id = R.id.layout_five;
      LinearLayout layoutFive = ViewBindings.findChildViewById(rootView, id);
      if (layoutFive == null) {
        break missingId;
      }

      id = R.id.layout_four;
      LinearLayout layoutFour = ViewBindings.findChildViewById(rootView, id);
      if (layoutFour == null) {
        break missingId;
      }

      id = R.id.layout_nine;
      LinearLayout layoutNine = ViewBindings.findChildViewById(rootView, id);
      if (layoutNine == null) {
        break missingId;
      }

      id = R.id.layout_six;
      LinearLayout layoutSix = ViewBindings.findChildViewById(rootView, id);
      if (layoutSix == null) {
        break missingId;
      }

      // No cast is applied, so any View works as the root as long as all four ids are found
      // beneath it.
      return new NewGoodsLayoutBinding(rootView, layoutFive, layoutFour, layoutNine, layoutSix);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
