/*
 * Gives typed access to the views of the activity_private_setting layout so callers don't have to
 * look ids up again. Both inflate overloads inflate the layout and pass the root to bind. bind
 * finds ten required child views in a fixed order and builds the binding, or throws a
 * NullPointerException naming the first id it could not find. The root itself must be a
 * ConstraintLayout, because bind casts it to one.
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

/**
 * A view binding class for the layout: res/layout/activity_private_setting.xml
 */
public final class ActivityPrivateSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot, this is the same view object that was passed to bind.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Found under R.id.logoff, while its icon and title come from R.id.logoff_setting and
   * R.id.logoff_title.
   */
  @NonNull
  public final ConstraintLayout logoffLayout;

  @NonNull
  public final ImageView logoffIcon;

  @NonNull
  public final TextView logoffTitle;

  /**
   * Found under R.id.mPrivilegeLayout, with the icon from R.id.mPrivilegeSettingView and the title
   * from R.id.mPrivilegeTitleView.
   */
  @NonNull
  public final ConstraintLayout privilegeLayout;

  @NonNull
  public final ImageView privilegeIcon;

  @NonNull
  public final TextView privilegeTitle;

  /**
   * Looked up by R.id.parent, so renaming that id in the layout breaks this lookup even though the
   * field name does not mention it.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Found under R.id.policy, with the icon from R.id.policy_setting and the title from
   * R.id.policy_title.
   */
  @NonNull
  public final ConstraintLayout policyLayout;

  @NonNull
  public final ImageView policyIcon;

  @NonNull
  public final TextView policyTitle;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the public fields
   * is ever null.
   */
  private ActivityPrivateSettingBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout logoffLayout, @NonNull ImageView logoffIcon,
      @NonNull TextView logoffTitle, @NonNull ConstraintLayout privilegeLayout,
      @NonNull ImageView privilegeIcon, @NonNull TextView privilegeTitle,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout policyLayout,
      @NonNull ImageView policyIcon, @NonNull TextView policyTitle) {
    this.root = root;
    this.logoffLayout = logoffLayout;
    this.logoffIcon = logoffIcon;
    this.logoffTitle = logoffTitle;
    this.privilegeLayout = privilegeLayout;
    this.privilegeIcon = privilegeIcon;
    this.privilegeTitle = privilegeTitle;
    this.scrollView = scrollView;
    this.policyLayout = policyLayout;
    this.policyIcon = policyIcon;
    this.policyTitle = policyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPrivateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the parent only supplies layout params and attaching
    // is done separately below; when attachToParent is true, parent must be non-null or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_private_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view; if logoff and logoff_setting exist but logoff_title does not, the block stops there
    // and the privilege, scroll and policy ids are never searched.
    missingId: {
      id = R.id.logoff;
      ConstraintLayout logoffLayout = ViewBindings.findChildViewById(rootView, id);
      if (logoffLayout == null) {
        break missingId;
      }

      id = R.id.logoff_setting;
      ImageView logoffIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoffIcon == null) {
        break missingId;
      }

      id = R.id.logoff_title;
      TextView logoffTitle = ViewBindings.findChildViewById(rootView, id);
      if (logoffTitle == null) {
        break missingId;
      }

      id = R.id.mPrivilegeLayout;
      ConstraintLayout privilegeLayout = ViewBindings.findChildViewById(rootView, id);
      if (privilegeLayout == null) {
        break missingId;
      }

      id = R.id.mPrivilegeSettingView;
      ImageView privilegeIcon = ViewBindings.findChildViewById(rootView, id);
      if (privilegeIcon == null) {
        break missingId;
      }

      id = R.id.mPrivilegeTitleView;
      TextView privilegeTitle = ViewBindings.findChildViewById(rootView, id);
      if (privilegeTitle == null) {
        break missingId;
      }

      id = R.id.parent;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.policy;
      ConstraintLayout policyLayout = ViewBindings.findChildViewById(rootView, id);
      if (policyLayout == null) {
        break missingId;
      }

      id = R.id.policy_setting;
      ImageView policyIcon = ViewBindings.findChildViewById(rootView, id);
      if (policyIcon == null) {
        break missingId;
      }

      id = R.id.policy_title;
      TextView policyTitle = ViewBindings.findChildViewById(rootView, id);
      if (policyTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException when the inflated root is not a ConstraintLayout,
      // even though every child lookup succeeded.
      return new ActivityPrivateSettingBinding((ConstraintLayout) rootView, logoffLayout,
          logoffIcon, logoffTitle, privilegeLayout, privilegeIcon, privilegeTitle, scrollView,
          policyLayout, policyIcon, policyTitle);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message names
    // the missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
