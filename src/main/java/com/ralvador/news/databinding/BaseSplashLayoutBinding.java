/*
 * Binds the base_splash_layout tree, whose root is an AdSplashView. That root is exposed both by
 * getRoot and as splashView. The inflate overloads build the tree and pass its root to bind. bind
 * finds two ViewStubs, an SDKSplashView and two ImageViews by id, and builds the binding only if
 * all of them are present. Otherwise it throws NullPointerException naming the first missing id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.ads.sdk.ui.SDKSplashView;
import com.ralvador.news.R;
import com.ralvador.news.view.AdSplashView;

public final class BaseSplashLayoutBinding implements ViewBinding {
  @NonNull
  private final AdSplashView rootView;

  /**
   * Refers to the stub, not to its inflated content; once inflated, a ViewStub removes itself from
   * the hierarchy.
   */
  @NonNull
  public final ViewStub adNativeStub;

  @NonNull
  public final ViewStub adSkipStub;

  @NonNull
  public final SDKSplashView gdtSplashView;

  @NonNull
  public final ImageView logoIcon;

  /**
   * Refers to the same object as rootView, so a change through either reference affects the one
   * root view.
   */
  @NonNull
  public final AdSplashView splashView;

  @NonNull
  public final ImageView dqdAdLogo;

  /**
   * Private; bind calls it only after every lookup has succeeded.
   */
  private BaseSplashLayoutBinding(@NonNull AdSplashView rootView, @NonNull ViewStub adNativeStub,
      @NonNull ViewStub adSkipStub, @NonNull SDKSplashView gdtSplashView,
      @NonNull ImageView logoIcon, @NonNull AdSplashView splashView,
      @NonNull ImageView dqdAdLogo) {
    this.rootView = rootView;
    this.adNativeStub = adNativeStub;
    this.adSkipStub = adSkipStub;
    this.gdtSplashView = gdtSplashView;
    this.logoIcon = logoIcon;
    this.splashView = splashView;
    this.dqdAdLogo = dqdAdLogo;
  }

  @Override
  @NonNull
  public AdSplashView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseSplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseSplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root for bind; attaching is done
    // by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.base_splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseSplashLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each assignment to id comes before its lookup, so after a break id holds the view that
      // failed.
      id = R.id.ad_native_stub;
      ViewStub adNativeStub = ViewBindings.findChildViewById(rootView, id);
      if (adNativeStub == null) {
        break missingId;
      }

      id = R.id.ad_skip_stub;
      ViewStub adSkipStub = ViewBindings.findChildViewById(rootView, id);
      if (adSkipStub == null) {
        break missingId;
      }

      id = R.id.gdt_splash_view;
      SDKSplashView gdtSplashView = ViewBindings.findChildViewById(rootView, id);
      if (gdtSplashView == null) {
        break missingId;
      }

      id = R.id.logo_icon;
      ImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      // This cast comes before the mDqdAdLogo lookup. A root that is not an AdSplashView therefore
      // throws ClassCastException even when that child is missing. The cast does not change id.
      AdSplashView splashView = (AdSplashView) rootView;

      // Because id is reassigned here, a missing mDqdAdLogo is reported by its own name, not by
      // logo_icon.
      id = R.id.mDqdAdLogo;
      ImageView dqdAdLogo = ViewBindings.findChildViewById(rootView, id);
      if (dqdAdLogo == null) {
        break missingId;
      }

      return new BaseSplashLayoutBinding((AdSplashView) rootView, adNativeStub, adSkipStub,
          gdtSplashView, logoIcon, splashView, dqdAdLogo);
    }
    // getResourceName turns the failing numeric id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
