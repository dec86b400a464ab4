/*
 * Wraps the activity_custom_ads_setting layout, with a ConstraintLayout root, in a typed holder of
 * six child views. inflate creates the tree and hands its root to bind. bind looks the children up
 * by id, builds the holder when all exist and otherwise throws with the resource name of the first
 * one missing. The order of lookups in bind matches the constructor's parameter order, not the
 * order in which the fields are declared.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

/**
 * Every field is filled through the private constructor from non-null lookups, so a returned
 * binding has no null views.
 */
public final class ActivityCustomAdsSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView logoffTitle;

  @NonNull
  public final ScrollView parent;

  @NonNull
  public final ConstraintLayout settingLayout;

  @NonNull
  public final ConstraintLayout systemPrivilegeSettingLayout;

  /**
   * The parameter order differs from the field order. settingLayout and
   * systemPrivilegeSettingLayout are both ConstraintLayout, so passing them in the wrong order
   * from bind would compile and swap the two fields silently.
   */
  private ActivityCustomAdsSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView logoffTitle, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout settingLayout,
      @NonNull ConstraintLayout systemPrivilegeSettingLayout, @NonNull ScrollView parent,
      @NonNull TextView extraText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.extraText = extraText;
    this.logoffTitle = logoffTitle;
    this.parent = parent;
    this.settingLayout = settingLayout;
    this.systemPrivilegeSettingLayout = systemPrivilegeSettingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, leaving the root for the caller to add to a container.
   */
  @NonNull
  public static ActivityCustomAdsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomAdsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens below, and attachToParent
    // true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.activity_custom_ads_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomAdsSettingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = com.ralvador.news.R.id.logoff_title;
      // The generic result is cast to the local's type on assignment, so a view with this id but
      // of another class throws ClassCastException instead of the missing-view error.
      TextView logoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoffTitle == null) {
        break missingId;
      }

      id = com.ralvador.news.R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = com.ralvador.news.R.id.setting_layout;
      ConstraintLayout settingLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingLayout == null) {
        break missingId;
      }

      id = com.ralvador.news.R.id.mSystemPrivilegeSettingLayout;
      ConstraintLayout systemPrivilegeSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemPrivilegeSettingLayout == null) {
        break missingId;
      }

      id = com.ralvador.news.R.id.parent;
      ScrollView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = com.ralvador.news.R.id.extraText;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. A root that is not a
      // ConstraintLayout makes the cast throw ClassCastException.
      return new ActivityCustomAdsSettingBinding((ConstraintLayout) rootView, logoffTitle,
          checkBox, settingLayout, systemPrivilegeSettingLayout, parent, extraText);
    }
    // Only reached by a break, with id left at the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
