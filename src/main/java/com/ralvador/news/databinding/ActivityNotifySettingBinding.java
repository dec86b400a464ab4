/*
 * Binds the activity_notify_setting layout: one LinearLayout root holding three CheckBox, three
 * TextView and one RelativeLayout children that callers read through public final fields.
 * Inflation and binding are separate steps, with inflate producing the view tree and bind checking
 * that all seven ids resolve before the private constructor stores them. Any missing id aborts the
 * whole binding with a NullPointerException that names the resource, so a caller gets either every
 * field set or no binding at all.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

public final class ActivityNotifySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CheckBox atMeCheckbox;

  @NonNull
  public final TextView atMeText;

  @NonNull
  public final CheckBox nightDisturbCheckbox;

  @NonNull
  public final RelativeLayout nightDisturbLayout;

  @NonNull
  public final TextView nightDisturbTitle;

  @NonNull
  public final TextView replyMeText;

  @NonNull
  public final CheckBox replyMeCheckbox;

  private ActivityNotifySettingBinding(@NonNull LinearLayout root, @NonNull CheckBox atMeCheckbox,
      @NonNull TextView atMeText, @NonNull CheckBox nightDisturbCheckbox,
      @NonNull RelativeLayout nightDisturbLayout, @NonNull TextView nightDisturbTitle,
      @NonNull TextView replyMeText, @NonNull CheckBox replyMeCheckbox) {
    this.root = root;
    this.atMeCheckbox = atMeCheckbox;
    this.atMeText = atMeText;
    this.nightDisturbCheckbox = nightDisturbCheckbox;
    this.nightDisturbLayout = nightDisturbLayout;
    this.nightDisturbTitle = nightDisturbTitle;
    this.replyMeText = replyMeText;
    this.replyMeCheckbox = replyMeCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityNotifySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflating with false, rather than passing true, keeps root pointing
    // at the inflated layout and not at the parent. A null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.activity_notify_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotifySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first miss. For example, if at_me_checkbox and
    // at_me_text resolve but night_disturb does not, id still holds R.id.night_disturb when the
    // break lands, and only that name is reported even if later ids are missing too.
    missingId: {
      id = R.id.at_me_checkbox;
      CheckBox atMeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (atMeCheckbox == null) {
        break missingId;
      }

      id = R.id.at_me_text;
      TextView atMeText = ViewBindings.findChildViewById(rootView, id);
      if (atMeText == null) {
        break missingId;
      }

      // The id night_disturb feeds the CheckBox field, while night_disturb_ly is the
      // RelativeLayout, so renaming either in the layout has to be matched here.
      id = R.id.night_disturb;
      CheckBox nightDisturbCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (nightDisturbCheckbox == null) {
        break missingId;
      }

      id = R.id.night_disturb_ly;
      RelativeLayout nightDisturbLayout = ViewBindings.findChildViewById(rootView, id);
      if (nightDisturbLayout == null) {
        break missingId;
      }

      id = R.id.night_disturb_title;
      TextView nightDisturbTitle = ViewBindings.findChildViewById(rootView, id);
      if (nightDisturbTitle == null) {
        break missingId;
      }

      id = R.id.reply_me_text;
      TextView replyMeText = ViewBindings.findChildViewById(rootView, id);
      if (replyMeText == null) {
        break missingId;
      }

      id = R.id.replyme_checkbox;
      CheckBox replyMeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (replyMeCheckbox == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the unchecked cast requires the layout's
      // top-level view to be a LinearLayout.
      return new ActivityNotifySettingBinding((LinearLayout) rootView, atMeCheckbox, atMeText,
          nightDisturbCheckbox, nightDisturbLayout, nightDisturbTitle, replyMeText,
          replyMeCheckbox);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows the layout id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
