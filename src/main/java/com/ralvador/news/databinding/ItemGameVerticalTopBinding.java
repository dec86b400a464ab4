/*
 * Gives typed access to the item_game_vertical_top layout, which holds two parallel slots. Each
 * slot has an icon, a container and a title. inflate builds the tree and passes it to bind. bind
 * resolves the six children in a fixed order, fails at the first missing one, and keeps them with
 * the LinearLayout root in final fields.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;

public final class ItemGameVerticalTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnifyImageView icon1;

  @NonNull
  public final UnifyImageView icon2;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  private ItemGameVerticalTopBinding(@NonNull LinearLayout rootView, @NonNull UnifyImageView icon1,
      @NonNull UnifyImageView icon2, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull TextView title1, @NonNull TextView title2) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.title1 = title1;
    this.title2 = title2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameVerticalTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameVerticalTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout parameters from
    // it. The addView below then attaches the view at most once, and only with a non-null parent.
    View root = inflater.inflate(R.layout.item_game_vertical_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameVerticalTopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Field names and resource ids differ here: icon1 comes from icon_game1, and title1 and
      // title2 come from tv_title1 and tv_title2. Renaming one side does not rename the other.
      id = R.id.icon_game1;
      UnifyImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon_game2;
      UnifyImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      // layout1 and layout2 are looked up like any other child. The search covers only the tree
      // below rootView, so the root itself never satisfies these ids.
      id = R.id.layout1;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed. A root of another
      // type throws ClassCastException instead of the missing-view exception.
      return new ItemGameVerticalTopBinding((LinearLayout) rootView, icon1, icon2, layout1, layout2,
          title1, title2);
    }
    // id holds the lookup that failed. For example, a layout without tv_title2 gets through the
    // first five checks and reports the name of R.id.tv_title2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
