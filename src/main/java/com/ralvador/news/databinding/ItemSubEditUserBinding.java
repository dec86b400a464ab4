/*
 * Binds the views of an inflated item_sub_edit_user layout: a LinearLayout root with four slots
 * numbered 0 to 3. Each slot is made of a UnifyImageView icon, a FrameLayout around it, a
 * RelativeLayout, a mark ImageView and a name TextView. Control goes from inflate, which loads the
 * layout, to bind, which finds all twenty children by id and builds the binding, or throws at the
 * first absent one. The public final fields and getRoot then give callers direct access without
 * further lookups.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.UnifyImageView;

/**
 * Holds no state beyond the root and the twenty child references fixed at construction. Only bind
 * creates instances, through the private constructor.
 */
public final class ItemSubEditUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UnifyImageView icon0;

  @NonNull
  public final UnifyImageView icon1;

  @NonNull
  public final UnifyImageView icon2;

  @NonNull
  public final UnifyImageView icon3;

  @NonNull
  public final FrameLayout iconLayout0;

  @NonNull
  public final FrameLayout iconLayout1;

  @NonNull
  public final FrameLayout iconLayout2;

  @NonNull
  public final FrameLayout iconLayout3;

  @NonNull
  public final RelativeLayout layout0;

  @NonNull
  public final RelativeLayout layout1;

  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final RelativeLayout layout3;

  @NonNull
  public final ImageView mark0;

  @NonNull
  public final ImageView mark1;

  @NonNull
  public final ImageView mark2;

  @NonNull
  public final ImageView mark3;

  @NonNull
  public final TextView name0;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView name3;

  /**
   * Stores the views that bind has already resolved. Argument order must match the call in bind,
   * because most parameters share a type and a swap would still compile.
   */
  private ItemSubEditUserBinding(@NonNull LinearLayout rootView, @NonNull UnifyImageView icon0,
      @NonNull UnifyImageView icon1, @NonNull UnifyImageView icon2, @NonNull UnifyImageView icon3,
      @NonNull FrameLayout iconLayout0, @NonNull FrameLayout iconLayout1,
      @NonNull FrameLayout iconLayout2, @NonNull FrameLayout iconLayout3,
      @NonNull RelativeLayout layout0, @NonNull RelativeLayout layout1,
      @NonNull RelativeLayout layout2, @NonNull RelativeLayout layout3, @NonNull ImageView mark0,
      @NonNull ImageView mark1, @NonNull ImageView mark2, @NonNull ImageView mark3,
      @NonNull TextView name0, @NonNull TextView name1, @NonNull TextView name2,
      @NonNull TextView name3) {
    this.rootView = rootView;
    this.icon0 = icon0;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.iconLayout0 = iconLayout0;
    this.iconLayout1 = iconLayout1;
    this.iconLayout2 = iconLayout2;
    this.iconLayout3 = iconLayout3;
    this.layout0 = layout0;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.mark0 = mark0;
    this.mark1 = mark1;
    this.mark2 = mark2;
    this.mark3 = mark3;
    this.name0 = name0;
    this.name1 = name1;
    this.name2 = name2;
    this.name3 = name3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received and cast; this is the view callers attach
    // or display.
    return rootView;
  }

  @NonNull
  public static ItemSubEditUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubEditUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on: the inflater only uses parent for layout params, and the
    // addView below attaches when requested.
    View root = inflater.inflate(R.layout.item_sub_edit_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubEditUserBinding bind(@NonNull View rootView) {
    // Fails with the resource name of the first required child view that is missing.
    int id;
    // Breaking out of this block skips the constructor call and lands on the error path. id is
    // written before each lookup, so it always names the view that failed.
    missingId: {
      // Checks proceed through icons, icon frames, layouts, marks and names, each 0 through 3.
      // With only mark3 and name1 missing, mark3 is hit first and is the one reported.
      id = R.id.icon0;
      UnifyImageView icon0 = ViewBindings.findChildViewById(rootView, id);
      if (icon0 == null) {
        break missingId;
      }

      id = R.id.icon1;
      UnifyImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      UnifyImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      UnifyImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon_layout0;
      FrameLayout iconLayout0 = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout0 == null) {
        break missingId;
      }

      id = R.id.icon_layout1;
      FrameLayout iconLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout1 == null) {
        break missingId;
      }

      id = R.id.icon_layout2;
      FrameLayout iconLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout2 == null) {
        break missingId;
      }

      id = R.id.icon_layout3;
      FrameLayout iconLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout3 == null) {
        break missingId;
      }

      id = R.id.layout0;
      RelativeLayout layout0 = ViewBindings.findChildViewById(rootView, id);
      if (layout0 == null) {
        break missingId;
      }

      id = R.id.layout1;
      RelativeLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.layout2;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.layout3;
      RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = R.id.mark0;
      ImageView mark0 = ViewBindings.findChildViewById(rootView, id);
      if (mark0 == null) {
        break missingId;
      }

      id = R.id.mark1;
      ImageView mark1 = ViewBindings.findChildViewById(rootView, id);
      if (mark1 == null) {
        break missingId;
      }

      id = R.id.mark2;
      ImageView mark2 = ViewBindings.findChildViewById(rootView, id);
      if (mark2 == null) {
        break missingId;
      }

      id = R.id.mark3;
      ImageView mark3 = ViewBindings.findChildViewById(rootView, id);
      if (mark3 == null) {
        break missingId;
      }

      id = R.id.name0;
      TextView name0 = ViewBindings.findChildViewById(rootView, id);
      if (name0 == null) {
        break missingId;
      }

      id = R.id.name1;
      TextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.name3;
      TextView name3 = ViewBindings.findChildViewById(rootView, id);
      if (name3 == null) {
        break missingId;
      }

      // Runs only after every lookup has succeeded. Casting rootView requires a LinearLayout root,
      // so a layout with another root type fails here.
      return new ItemSubEditUserBinding((LinearLayout) rootView, icon0, icon1, icon2, icon3,
          iconLayout0, iconLayout1, iconLayout2, iconLayout3, layout0, layout1, layout2, layout3,
          mark0, mark1, mark2, mark3, name0, name1, name2, name3);
    }
    // Converts the failing numeric id into its full resource name for the message, for example one
    // ending in id/icon_layout2.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partial binding, so each field of an existing binding is
    // non-null, as its annotation states.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
