/*
 * Binds the activity_main layout, whose root is a DrawerLayout holding two FrameLayouts, a
 * MainAvatarView and four ViewStubs. inflate creates the tree and delegates to bind; bind casts
 * the root first and then resolves seven child ids in order, throwing at the first absent one. The
 * root is stored twice, as rootView and drawerLayout, so both fields point to the same object. The
 * stub fields refer to the ViewStub placeholders themselves, not to whatever they inflate later.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.library.ui.view.MainAvatarView;
import com.ralvador.news.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to it and does no separate lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout fragmentRoot;

  /**
   * A ViewStub takes itself out of the hierarchy when inflated, so after that this field still
   * holds the stub, not the inflated content; use the view that ViewStub.inflate returns.
   */
  @NonNull
  public final ViewStub mPreviewView;

  @NonNull
  public final MainAvatarView mainAvatarView;

  @NonNull
  public final ViewStub sampleWebView;

  @NonNull
  public final FrameLayout slideFrame;

  @NonNull
  public final ViewStub videoCommentStub;

  @NonNull
  public final ViewStub vsWifi;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout fragmentRoot, @NonNull ViewStub mPreviewView,
      @NonNull MainAvatarView mainAvatarView, @NonNull ViewStub sampleWebView,
      @NonNull FrameLayout slideFrame, @NonNull ViewStub videoCommentStub,
      @NonNull ViewStub vsWifi) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.fragmentRoot = fragmentRoot;
    this.mPreviewView = mPreviewView;
    this.mainAvatarView = mainAvatarView;
    this.sampleWebView = sampleWebView;
    this.slideFrame = slideFrame;
    this.videoCommentStub = videoCommentStub;
    this.vsWifi = vsWifi;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching so the DrawerLayout root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any lookup that fails jumps to the error below with the id that was missing.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // Declared after the cast, so a non-DrawerLayout root fails with ClassCastException before any
    // child lookup runs.
    int id;

    // Lookups follow the order fragmentRoot, mPreviewView, main_avatar_view, sample_web_view,
    // slide_frame, video_comment_stub, vs_wifi; the first null ends the search.
    missingId: {
      id = R.id.fragmentRoot;
      FrameLayout fragmentRoot = ViewBindings.findChildViewById(rootView, id);
      if (fragmentRoot == null) {
        break missingId;
      }

      id = R.id.mPreviewView;
      // Lookup succeeds only while the stub is still in the tree; binding a root whose stub was
      // already inflated breaks out here.
      ViewStub mPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (mPreviewView == null) {
        break missingId;
      }

      id = R.id.main_avatar_view;
      MainAvatarView mainAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (mainAvatarView == null) {
        break missingId;
      }

      id = R.id.sample_web_view;
      ViewStub sampleWebView = ViewBindings.findChildViewById(rootView, id);
      if (sampleWebView == null) {
        break missingId;
      }

      id = R.id.slide_frame;
      FrameLayout slideFrame = ViewBindings.findChildViewById(rootView, id);
      if (slideFrame == null) {
        break missingId;
      }

      id = R.id.video_comment_stub;
      ViewStub videoCommentStub = ViewBindings.findChildViewById(rootView, id);
      if (videoCommentStub == null) {
        break missingId;
      }

      id = R.id.vs_wifi;
      ViewStub vsWifi = ViewBindings.findChildViewById(rootView, id);
      if (vsWifi == null) {
        break missingId;
      }

      // Receives the root twice, once as rootView and once as drawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, fragmentRoot,
          mPreviewView, mainAvatarView, sampleWebView, slideFrame, videoCommentStub, vsWifi);
    }
    // The package:type/entry name of the failing id becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
