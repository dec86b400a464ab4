/*
 * Binds a layout with a LinearLayout root and two text views, num and ward. inflate creates the
 * tree and calls bind, which checks for num and then ward and builds the binding only when both
 * exist.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class ViewMoneyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView ward;

  private ViewMoneyBinding(@NonNull LinearLayout rootView, @NonNull TextView num,
      @NonNull TextView ward) {
    this.rootView = rootView;
    this.num = num;
    this.ward = ward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the result is a standalone view the caller must add
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout's root, so it can be cast to
    // LinearLayout in bind.
    View root = inflater.inflate(R.layout.view_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMoneyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If num is missing, the block breaks before ward is looked up, so only the first missing id
    // is ever reported.
    missingId: {
      id = R.id.num;
      TextView num = ViewBindings.findChildViewById(rootView, id);
      if (num == null) {
        break missingId;
      }

      id = R.id.ward;
      TextView ward = ViewBindings.findChildViewById(rootView, id);
      if (ward == null) {
        break missingId;
      }

      return new ViewMoneyBinding((LinearLayout) rootView, num, ward);
    }
    // getResourceName returns the full package:type/entry name for id, which is what the error
    // message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
