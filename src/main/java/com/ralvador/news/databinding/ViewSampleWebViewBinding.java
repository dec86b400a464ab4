/*
 * Binds a layout whose root is itself a SampleWebView and which exposes no child views. inflate
 * builds the view, and bind only checks it for null and casts it.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralvador.news.R;
import com.ralvador.news.view.SampleWebView;

public final class ViewSampleWebViewBinding implements ViewBinding {
  @NonNull
  private final SampleWebView rootView;

  private ViewSampleWebViewBinding(@NonNull SampleWebView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SampleWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSampleWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSampleWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_sample_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSampleWebViewBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-view path, so null is the only input rejected
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SampleWebView fails here with ClassCastException.
    return new ViewSampleWebViewBinding((SampleWebView) rootView);
  }
}
