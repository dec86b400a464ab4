/*
 * Binds the activity_language_change layout: three selectable rows plus the ImageViews that mark a
 * selection, under a LinearLayout root. The inflate overloads create the layout and pass its root
 * to bind, which looks up six ids in order and gives up at the first one that is absent. Only a
 * complete set of views produces an instance, so a caller holding a binding can use every field
 * without null checks. Fields are final and set only in the private constructor.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class ActivityLanguageChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout simplifiedLayout;

  @NonNull
  public final ImageView simplifiedSelect;

  /**
   * Three row layouts are bound, but the marker images are named simplifiedSelect,
   * traditionalSelect and traditionalTwSelect, so pair rows and markers by their layout ids rather
   * than by field names.
   */
  @NonNull
  public final LinearLayout traditionalHkLayout;

  @NonNull
  public final LinearLayout traditionalLayout;

  @NonNull
  public final ImageView traditionalSelect;

  @NonNull
  public final ImageView traditionalTwSelect;

  private ActivityLanguageChangeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout simplifiedLayout, @NonNull ImageView simplifiedSelect,
      @NonNull LinearLayout traditionalHkLayout, @NonNull LinearLayout traditionalLayout,
      @NonNull ImageView traditionalSelect, @NonNull ImageView traditionalTwSelect) {
    this.rootView = rootView;
    this.simplifiedLayout = simplifiedLayout;
    this.simplifiedSelect = simplifiedSelect;
    this.traditionalHkLayout = traditionalHkLayout;
    this.traditionalLayout = traditionalLayout;
    this.traditionalSelect = traditionalSelect;
    this.traditionalTwSelect = traditionalTwSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's root rather than the parent; attaching,
    // when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_language_change, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageChangeBinding bind(@NonNull View rootView) {
    // Any lookup that fails jumps to the error below with the id that was missing.
    int id;
    // Lookups run in field order; if simplified_select and traditional_layout were both missing,
    // only simplified_select would be reported, since the first miss breaks out.
    missingId: {
      id = R.id.simplified_layout;
      LinearLayout simplifiedLayout = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedLayout == null) {
        break missingId;
      }

      id = R.id.simplified_select;
      ImageView simplifiedSelect = ViewBindings.findChildViewById(rootView, id);
      if (simplifiedSelect == null) {
        break missingId;
      }

      id = R.id.traditional_hk_layout;
      LinearLayout traditionalHkLayout = ViewBindings.findChildViewById(rootView, id);
      if (traditionalHkLayout == null) {
        break missingId;
      }

      id = R.id.traditional_layout;
      LinearLayout traditionalLayout = ViewBindings.findChildViewById(rootView, id);
      if (traditionalLayout == null) {
        break missingId;
      }

      id = R.id.traditional_select;
      ImageView traditionalSelect = ViewBindings.findChildViewById(rootView, id);
      if (traditionalSelect == null) {
        break missingId;
      }

      id = R.id.traditional_tw_select;
      ImageView traditionalTwSelect = ViewBindings.findChildViewById(rootView, id);
      if (traditionalTwSelect == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root; a different root type throws
      // ClassCastException here.
      return new ActivityLanguageChangeBinding((LinearLayout) rootView, simplifiedLayout,
          simplifiedSelect, traditionalHkLayout, traditionalLayout, traditionalSelect,
          traditionalTwSelect);
    }
    // Turns the numeric id into its full resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
