/*
 * Binds the change_line layout, a RelativeLayout holding a RadioGroup, four RadioButtons, a
 * confirm Button and an EditText. The inflate overloads build the tree and pass its root to bind.
 * bind finds all eight children by id and builds the binding. If any child is absent, it throws
 * NullPointerException naming the first one missing.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class ChangeLineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each radio button is bound by its own id. bind does not check whether it sits inside
   * radioGroup, so the hierarchy comes only from the layout.
   */
  @NonNull
  public final RadioButton apiRadio;

  @NonNull
  public final RadioButton betaRadio;

  /**
   * The field and its id both use the spelling comfirm. Renaming the id in the layout without
   * changing the lookup in bind would make bind throw.
   */
  @NonNull
  public final Button comfirmButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton testRadio;

  @NonNull
  public final RadioButton test1Radio;

  @NonNull
  public final RadioButton userDefinedRadio;

  @NonNull
  public final EditText userLineEdit;

  /**
   * Private; instances come only from bind, after all eight lookups have found their views.
   */
  private ChangeLineBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton apiRadio,
      @NonNull RadioButton betaRadio, @NonNull Button comfirmButton,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton testRadio,
      @NonNull RadioButton test1Radio, @NonNull RadioButton userDefinedRadio,
      @NonNull EditText userLineEdit) {
    this.rootView = rootView;
    this.apiRadio = apiRadio;
    this.betaRadio = betaRadio;
    this.comfirmButton = comfirmButton;
    this.radioGroup = radioGroup;
    this.testRadio = testRadio;
    this.test1Radio = test1Radio;
    this.userDefinedRadio = userDefinedRadio;
    this.userLineEdit = userLineEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangeLineBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller attaches the returned root and supplies its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangeLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root rather than the parent, which bind requires. The
    // addView below attaches it only when asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.change_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeLineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in this fixed order, and id is set before each one. If both test and
      // user_line were missing, for example, the message would name test.
      id = R.id.api;
      RadioButton apiRadio = ViewBindings.findChildViewById(rootView, id);
      if (apiRadio == null) {
        break missingId;
      }

      id = R.id.beta;
      RadioButton betaRadio = ViewBindings.findChildViewById(rootView, id);
      if (betaRadio == null) {
        break missingId;
      }

      id = R.id.comfirm;
      Button comfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (comfirmButton == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.test;
      RadioButton testRadio = ViewBindings.findChildViewById(rootView, id);
      if (testRadio == null) {
        break missingId;
      }

      id = R.id.test1;
      RadioButton test1Radio = ViewBindings.findChildViewById(rootView, id);
      if (test1Radio == null) {
        break missingId;
      }

      id = R.id.user_defined;
      RadioButton userDefinedRadio = ViewBindings.findChildViewById(rootView, id);
      if (userDefinedRadio == null) {
        break missingId;
      }

      id = R.id.user_line;
      EditText userLineEdit = ViewBindings.findChildViewById(rootView, id);
      if (userLineEdit == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new ChangeLineBinding((RelativeLayout) rootView, apiRadio, betaRadio, comfirmButton,
          radioGroup, testRadio, test1Radio, userDefinedRadio, userLineEdit);
    }
    // Reached only by a break; getResourceName turns the failing numeric id into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
