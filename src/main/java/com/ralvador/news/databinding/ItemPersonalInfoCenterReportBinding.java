/*
 * Gives typed access to the eight child views of the item_personal_info_center_report layout, a
 * LinearLayout row. The row has title, reply, creation time and type text, two UnifyImageView
 * images, a name view and a pendant container. inflate builds the row, and bind looks each view up
 * by id, building the holder only once all eight are found.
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
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

public final class ItemPersonalInfoCenterReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerPendant;

  @NonNull
  public final UnifyImageView contour;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final UnifyImageView head;

  @NonNull
  public final MarkTextView name;

  @NonNull
  public final TextView reply;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView type;

  /**
   * Private, so each holder comes from bind with all eight views present.
   */
  private ItemPersonalInfoCenterReportBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerPendant, @NonNull UnifyImageView contour,
      @NonNull TextView createTime, @NonNull UnifyImageView head, @NonNull MarkTextView name,
      @NonNull TextView reply, @NonNull TextView title, @NonNull TextView type) {
    this.rootView = rootView;
    this.containerPendant = containerPendant;
    this.contour = contour;
    this.createTime = createTime;
    this.head = head;
    this.name = name;
    this.reply = reply;
    this.title = title;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalInfoCenterReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalInfoCenterReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the row is added to parent afterwards only when attachToParent
    // is true, so the method returns the row and not parent.
    View root = inflater.inflate(R.layout.item_personal_info_center_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalInfoCenterReportBinding bind(@NonNull View rootView) {
    int id;
    // Starts with container_pendant and ends with type. id always holds the id being checked, so a
    // break reports exactly that one: a row missing both title and type reports title.
    missingId: {
      id = R.id.container_pendant;
      LinearLayout containerPendant = ViewBindings.findChildViewById(rootView, id);
      if (containerPendant == null) {
        break missingId;
      }

      id = R.id.contour;
      UnifyImageView contour = ViewBindings.findChildViewById(rootView, id);
      if (contour == null) {
        break missingId;
      }

      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.head;
      UnifyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.name;
      MarkTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reply;
      TextView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // Only reached when every lookup returned a view; the root itself must be a LinearLayout or
      // the cast fails.
      return new ItemPersonalInfoCenterReportBinding((LinearLayout) rootView, containerPendant,
          contour, createTime, head, name, reply, title, type);
    }
    // Builds the message from the resource name of the view that was not found; the throw ends
    // bind without returning a holder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
