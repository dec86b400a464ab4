/*
 * Gives typed access to the four child views of the item_footmark layout, with a RelativeLayout as
 * its root. inflate builds the tree and hands it to bind. bind finds divider, icon, name and red
 * in that order, stops at the first one that is missing, and keeps the found views with the cast
 * root in final fields.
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

public final class ItemFootmarkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final UnifyImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView red;

  private ItemFootmarkBinding(@NonNull RelativeLayout rootView, @NonNull ImageView divider,
      @NonNull UnifyImageView icon, @NonNull TextView name, @NonNull ImageView red) {
    this.rootView = rootView;
    this.divider = divider;
    this.icon = icon;
    this.name = name;
    this.red = red;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFootmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFootmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets no attach flag of its own, so it can take layout parameters from parent
    // without adding the view. Adding happens below only when the caller asks for it, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_footmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFootmarkBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.divider;
      ImageView divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      // findChildViewById returns the view as the type the variable declares, so a layout that
      // puts a view of another class under this id fails here with a ClassCastException rather
      // than returning null.
      UnifyImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.red;
      ImageView red = ViewBindings.findChildViewById(rootView, id);
      if (red == null) {
        break missingId;
      }

      // The cast needs the layout's outermost element to be a RelativeLayout. Another root type
      // throws ClassCastException after every child lookup has already succeeded.
      return new ItemFootmarkBinding((RelativeLayout) rootView, divider, icon, name, red);
    }
    // id is the last value set before the break. If both icon and red are missing, only icon is
    // reported, because the lookup order stops at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
