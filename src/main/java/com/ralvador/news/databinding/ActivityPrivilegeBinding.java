/*
 * Gives typed access to the views of the activity_privilege layout, which holds a ScrollView and
 * five groups. Each group is a ConstraintLayout with a title, a subtitle and a description
 * TextView. inflate creates the hierarchy and hands the root to bind. bind resolves all twenty-one
 * child views in the order the fields are declared, then builds the binding, or throws a
 * NullPointerException naming the first id it could not find. Callers read the public final fields
 * once bind returns, and reach the root through getRoot.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

/**
 * A view binding class for the layout: res/layout/activity_privilege.xml
 */
public final class ActivityPrivilegeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to this type.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Every group follows one scheme: the container is found under a short id such as R.id.audio,
   * and its three TextViews under that id plus _desc, _subtitle and _title.
   */
  @NonNull
  public final ConstraintLayout audioLayout;

  @NonNull
  public final TextView audioDesc;

  @NonNull
  public final TextView audioSubtitle;

  @NonNull
  public final TextView audioTitle;

  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final TextView cameraDesc;

  @NonNull
  public final TextView cameraSubtitle;

  @NonNull
  public final TextView cameraTitle;

  @NonNull
  public final ConstraintLayout locationLayout;

  @NonNull
  public final TextView locationDesc;

  @NonNull
  public final TextView locationSubtitle;

  @NonNull
  public final TextView locationTitle;

  /**
   * Found under R.id.parent; in both the lookups and the constructor it sits between the location
   * group and the phone group.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout phoneLayout;

  @NonNull
  public final TextView phoneDesc;

  @NonNull
  public final TextView phoneSubtitle;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final ConstraintLayout storageLayout;

  @NonNull
  public final TextView storageDesc;

  @NonNull
  public final TextView storageSubtitle;

  @NonNull
  public final TextView storageTitle;

  /**
   * Only bind calls this, and only once all twenty-one lookups have returned non-null views.
   */
  private ActivityPrivilegeBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout audioLayout, @NonNull TextView audioDesc,
      @NonNull TextView audioSubtitle, @NonNull TextView audioTitle,
      @NonNull ConstraintLayout cameraLayout, @NonNull TextView cameraDesc,
      @NonNull TextView cameraSubtitle, @NonNull TextView cameraTitle,
      @NonNull ConstraintLayout locationLayout, @NonNull TextView locationDesc,
      @NonNull TextView locationSubtitle, @NonNull TextView locationTitle,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout phoneLayout,
      @NonNull TextView phoneDesc, @NonNull TextView phoneSubtitle, @NonNull TextView phoneTitle,
      @NonNull ConstraintLayout storageLayout, @NonNull TextView storageDesc,
      @NonNull TextView storageSubtitle, @NonNull TextView storageTitle) {
    this.root = root;
    this.audioLayout = audioLayout;
    this.audioDesc = audioDesc;
    this.audioSubtitle = audioSubtitle;
    this.audioTitle = audioTitle;
    this.cameraLayout = cameraLayout;
    this.cameraDesc = cameraDesc;
    this.cameraSubtitle = cameraSubtitle;
    this.cameraTitle = cameraTitle;
    this.locationLayout = locationLayout;
    this.locationDesc = locationDesc;
    this.locationSubtitle = locationSubtitle;
    this.locationTitle = locationTitle;
    this.scrollView = scrollView;
    this.phoneLayout = phoneLayout;
    this.phoneDesc = phoneDesc;
    this.phoneSubtitle = phoneSubtitle;
    this.phoneTitle = phoneTitle;
    this.storageLayout = storageLayout;
    this.storageDesc = storageDesc;
    this.storageSubtitle = storageSubtitle;
    this.storageTitle = storageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only shapes layout params, and the optional addView
    // below does the attaching, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivilegeBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id on the first missing view; if
    // camera_subtitle is absent, for example, the audio group and camera and camera_desc have
    // already been found, and nothing after camera_subtitle is searched.
    missingId: {
      id = R.id.audio;
      // findChildViewById is generic, so a view of some other class under this id gives a
      // ClassCastException at the assignment rather than a null and a break.
      ConstraintLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.audio_desc;
      TextView audioDesc = ViewBindings.findChildViewById(rootView, id);
      if (audioDesc == null) {
        break missingId;
      }

      id = R.id.audio_subtitle;
      TextView audioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (audioSubtitle == null) {
        break missingId;
      }

      id = R.id.audio_title;
      TextView audioTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioTitle == null) {
        break missingId;
      }

      id = R.id.camera;
      ConstraintLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.camera_desc;
      TextView cameraDesc = ViewBindings.findChildViewById(rootView, id);
      if (cameraDesc == null) {
        break missingId;
      }

      id = R.id.camera_subtitle;
      TextView cameraSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraSubtitle == null) {
        break missingId;
      }

      id = R.id.camera_title;
      TextView cameraTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraTitle == null) {
        break missingId;
      }

      id = R.id.location;
      ConstraintLayout locationLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.location_desc;
      TextView locationDesc = ViewBindings.findChildViewById(rootView, id);
      if (locationDesc == null) {
        break missingId;
      }

      id = R.id.location_subtitle;
      TextView locationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (locationSubtitle == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.parent;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.phone;
      ConstraintLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phone_desc;
      TextView phoneDesc = ViewBindings.findChildViewById(rootView, id);
      if (phoneDesc == null) {
        break missingId;
      }

      id = R.id.phone_subtitle;
      TextView phoneSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneSubtitle == null) {
        break missingId;
      }

      id = R.id.phone_title;
      TextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.storage;
      ConstraintLayout storageLayout = ViewBindings.findChildViewById(rootView, id);
      if (storageLayout == null) {
        break missingId;
      }

      id = R.id.storage_desc;
      TextView storageDesc = ViewBindings.findChildViewById(rootView, id);
      if (storageDesc == null) {
        break missingId;
      }

      id = R.id.storage_subtitle;
      TextView storageSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (storageSubtitle == null) {
        break missingId;
      }

      id = R.id.storage_title;
      TextView storageTitle = ViewBindings.findChildViewById(rootView, id);
      if (storageTitle == null) {
        break missingId;
      }

      // The arguments are positional and fifteen of them are TextViews, so swapping two, such as
      // phoneDesc and phoneSubtitle, still compiles but binds the wrong views; the cast on
      // rootView fails when the root is not a ConstraintLayout.
      return new ActivityPrivilegeBinding((ConstraintLayout) rootView, audioLayout, audioDesc,
          audioSubtitle, audioTitle, cameraLayout, cameraDesc, cameraSubtitle, cameraTitle,
          locationLayout, locationDesc, locationSubtitle, locationTitle, scrollView, phoneLayout,
          phoneDesc, phoneSubtitle, phoneTitle, storageLayout, storageDesc, storageSubtitle,
          storageTitle);
    }
    // getResourceName gives the full package:type/entry name of the id where the search stopped,
    // so the message points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
