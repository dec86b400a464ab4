/*
 * Binds a lineup person layout whose root is a RelativeLayout holding a background image and two
 * text views for a name and a number. The inflate overloads build the view tree and pass its root
 * to bind. bind looks up the three children in order and builds the binding only when all of them
 * are found. A missing child ends in a NullPointerException naming its resource, and a root of
 * another type fails the cast in bind.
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

public final class ViewLineupsPersonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView personName;

  @NonNull
  public final TextView personNumber;

  private ViewLineupsPersonBinding(@NonNull RelativeLayout rootView, @NonNull ImageView background,
      @NonNull TextView personName, @NonNull TextView personNumber) {
    this.rootView = rootView;
    this.background = background;
    this.personName = personName;
    this.personNumber = personNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLineupsPersonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout params from the layout
    // file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLineupsPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent, when given, only supplies layout params, and
    // the returned view is the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.view_lineups_person, parent, false);
    // Passing true requires a non-null parent, because parent is used directly to add the view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLineupsPersonBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run background, then name, then number, so when several are missing the error names
    // the first of them in this order.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.person_name;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.person_number;
      TextView personNumber = ViewBindings.findChildViewById(rootView, id);
      if (personNumber == null) {
        break missingId;
      }

      return new ViewLineupsPersonBinding((RelativeLayout) rootView, background, personName,
          personNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
