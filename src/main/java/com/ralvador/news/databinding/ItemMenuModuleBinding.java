/*
 * Gives typed access to the five child views of the item_menu_module layout, whose root is a
 * MenuModuleView. inflate builds the tree and passes it to bind. bind resolves the icon, texts and
 * red point in a fixed order, aborts at the first one that is missing, and keeps them with the
 * cast root in final fields.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MenuModuleView;
import com.ralvador.news.view.UnifyImageView;

public final class ItemMenuModuleBinding implements ViewBinding {
  @NonNull
  private final MenuModuleView rootView;

  @NonNull
  public final UnifyImageView descIcon;

  @NonNull
  public final TextView descText;

  @NonNull
  public final UnifyImageView icon;

  @NonNull
  public final ImageView redPoint;

  @NonNull
  public final TextView text;

  private ItemMenuModuleBinding(@NonNull MenuModuleView rootView,
      @NonNull UnifyImageView descIcon, @NonNull TextView descText, @NonNull UnifyImageView icon,
      @NonNull ImageView redPoint, @NonNull TextView text) {
    this.rootView = rootView;
    this.descIcon = descIcon;
    this.descText = descText;
    this.icon = icon;
    this.redPoint = redPoint;
    this.text = text;
  }

  @Override
  @NonNull
  public MenuModuleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach to false lets parent supply layout parameters while the actual attach is left
    // to the check below. That check needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_menu_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuModuleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.desc_icon;
      // The view is returned as the declared variable type, UnifyImageView. A plain ImageView
      // under desc_icon would fail with a ClassCastException here, not a null.
      UnifyImageView descIcon = ViewBindings.findChildViewById(rootView, id);
      if (descIcon == null) {
        break missingId;
      }

      // The field descText is bound to the id desc_tv. The names do not match, so a search for one
      // name will not find the other.
      id = R.id.desc_tv;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.icon;
      UnifyImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.red_point;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a MenuModuleView. This cast runs only after every child is found, so a
      // wrong root type shows up as ClassCastException.
      return new ItemMenuModuleBinding((MenuModuleView) rootView, descIcon, descText, icon,
          redPoint, text);
    }
    // id still holds the failed lookup. If red_point is missing, the three lookups before it
    // succeed and the message names R.id.red_point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
