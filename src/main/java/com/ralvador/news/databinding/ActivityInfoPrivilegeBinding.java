/*
 * Builds typed references to the views of the activity_info_privilege layout so callers reach them
 * without repeated id lookups. A caller either uses an inflate overload, which creates the layout
 * and hands its root to bind, or passes an already inflated root straight to bind. bind resolves
 * seven child ids in a fixed order and builds the binding only when every one is found. After that
 * the object holds no other state: each field is final, assigned once in the private constructor,
 * and getRoot returns the ConstraintLayout that bind was given.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class ActivityInfoPrivilegeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoffSetting;

  @NonNull
  public final TextView logoffTitle;

  @NonNull
  public final ConstraintLayout privilegeLayout;

  @NonNull
  public final ConstraintLayout systemPrivilegeSettingLayout;

  /**
   * This ScrollView is the child with id R.id.parent; it has nothing to do with the ViewGroup
   * parent parameter of inflate.
   */
  @NonNull
  public final ScrollView parent;

  @NonNull
  public final ImageView policySetting;

  @NonNull
  public final TextView policyText;

  private ActivityInfoPrivilegeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView logoffSetting, @NonNull TextView logoffTitle,
      @NonNull ConstraintLayout privilegeLayout,
      @NonNull ConstraintLayout systemPrivilegeSettingLayout, @NonNull ScrollView parent,
      @NonNull ImageView policySetting, @NonNull TextView policyText) {
    this.rootView = rootView;
    this.logoffSetting = logoffSetting;
    this.logoffTitle = logoffTitle;
    this.privilegeLayout = privilegeLayout;
    this.systemPrivilegeSettingLayout = systemPrivilegeSettingLayout;
    this.parent = parent;
    this.policySetting = policySetting;
    this.policyText = policyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to build layout
    // params from and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater because attaching there would make it return the parent
    // instead of the new root; the parent still supplies layout params, and attaching is done
    // below so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_info_privilege, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoPrivilegeBinding bind(@NonNull View rootView) {
    // Any lookup that fails jumps to the error below with the id that was missing.
    int id;
    // The block ends in a return, so control reaches the code after it only through one of the
    // breaks, with id still holding the id that was just tried.
    missingId: {
      id = R.id.logoff_setting;
      ImageView logoffSetting = ViewBindings.findChildViewById(rootView, id);
      if (logoffSetting == null) {
        break missingId;
      }

      id = R.id.logoff_title;
      TextView logoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoffTitle == null) {
        break missingId;
      }

      id = R.id.privilege_layout;
      ConstraintLayout privilegeLayout = ViewBindings.findChildViewById(rootView, id);
      if (privilegeLayout == null) {
        break missingId;
      }

      id = R.id.mSystemPrivilegeSettingLayout;
      ConstraintLayout systemPrivilegeSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemPrivilegeSettingLayout == null) {
        break missingId;
      }

      id = R.id.parent;
      ScrollView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.policy_setting;
      ImageView policySetting = ViewBindings.findChildViewById(rootView, id);
      if (policySetting == null) {
        break missingId;
      }

      id = R.id.policy_text;
      TextView policyText = ViewBindings.findChildViewById(rootView, id);
      if (policyText == null) {
        break missingId;
      }

      // Assumes the layout's root is a ConstraintLayout; any other root type fails here with a
      // ClassCastException rather than the missing-view error.
      return new ActivityInfoPrivilegeBinding((ConstraintLayout) rootView, logoffSetting,
          logoffTitle, privilegeLayout, systemPrivilegeSettingLayout, parent, policySetting,
          policyText);
    }
    // getResourceName gives the full package:type/entry name, so a missing logoff_title is
    // reported with a name ending in ":id/logoff_title" instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
