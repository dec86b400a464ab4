/*
 * Binds the activity_uimode layout. inflate builds the view tree, bind finds two checkboxes, two
 * rows and two labels by id and also records the root, and the constructor stores all of them. A
 * binding is returned only when every lookup succeeds; otherwise bind throws, naming the first
 * missing id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

/**
 * A view binding for com/ralvador/news/R.layout.activity_uimode
 */
public final class ActivityUimodeBinding implements ViewBinding {
  /**
   * The root layout for this view
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view used in binding
   */
  @NonNull
  public final CheckBox darkCheck;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout darkLayout;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout rootView1;

  /**
   * A view used in binding
   */
  @NonNull
  public final CheckBox systemCheck;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout systemLayout;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView tvDark;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView tvSystem;

  /**
   * The LinearLayout root arrives twice, as rootView and rootView1, and when called from bind both
   * parameters hold the same object.
   */
  private ActivityUimodeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox darkCheck,
      @NonNull LinearLayout darkLayout, @NonNull LinearLayout rootView1,
      @NonNull CheckBox systemCheck, @NonNull LinearLayout systemLayout, @NonNull TextView tvDark,
      @NonNull TextView tvSystem) {
    this.rootView = rootView;
    this.darkCheck = darkCheck;
    this.darkLayout = darkLayout;
    this.rootView1 = rootView1;
    this.systemCheck = systemCheck;
    this.systemLayout = systemLayout;
    this.tvDark = tvDark;
    this.tvSystem = tvSystem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same object that the public rootView1 field exposes.
    return rootView;
  }

  @NonNull
  public static ActivityUimodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the root to parent only when attachToParent is true,
   * which needs a non-null parent. The one-argument form passes null and false.
   */
  @NonNull
  public static ActivityUimodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_uimode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each search, so a break out of missingId leaves it on the view that could not
   * be found. For example, if the dark views are present but the system checkbox is not, id is
   * R.id.system_check.
   */
  @NonNull
  public static ActivityUimodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dark_check;
      CheckBox darkCheck = ViewBindings.findChildViewById(rootView, id);
      if (darkCheck == null) {
        break missingId;
      }

      id = R.id.dark_layout;
      LinearLayout darkLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkLayout == null) {
        break missingId;
      }

      // The root is taken as is rather than searched for, so it can never trigger the missing-id
      // path. This cast runs before the system lookups, so a root that is not a LinearLayout
      // raises ClassCastException even when later ids are also missing.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.system_check;
      CheckBox systemCheck = ViewBindings.findChildViewById(rootView, id);
      if (systemCheck == null) {
        break missingId;
      }

      id = R.id.system_layout;
      LinearLayout systemLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemLayout == null) {
        break missingId;
      }

      id = R.id.tv_dark;
      TextView tvDark = ViewBindings.findChildViewById(rootView, id);
      if (tvDark == null) {
        break missingId;
      }

      id = R.id.tv_system;
      TextView tvSystem = ViewBindings.findChildViewById(rootView, id);
      if (tvSystem == null) {
        break missingId;
      }

      return new ActivityUimodeBinding((LinearLayout) rootView, darkCheck, darkLayout, rootView1,
          systemCheck, systemLayout, tvDark, tvSystem);
    }
    // getResourceName turns the saved id into its full name for the message, and because of the
    // exception bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
