/*
 * Binds the settings layout to typed fields. inflate turns the layout resource into a view tree,
 * bind looks up 29 required child views by id, and the private constructor stores them together
 * with the LinearLayout root. bind calls the constructor only after every lookup has succeeded, so
 * callers get either a binding with every field set or an exception. Every field is final and
 * assigned once, so each one keeps the view that was found when bind ran.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;

/**
 * A view binding for com/ralvador/news/R.layout.activity_setting2
 */
public final class ActivitySetting2Binding implements ViewBinding {
  /**
   * The root layout for this view
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view used in binding
   */
  @NonNull
  public final Button btLogout;

  /**
   * A view used in binding
   */
  @NonNull
  public final RelativeLayout changeLine;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout checkNetLayout;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout cleanCache;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout commonPushSettingLayout;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout downloadManagerLayout;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView lineText;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llAbout;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llAd;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llEvaluate;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llLoginWeb;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llPrivatePolicy;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llRecommend;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llTeenager;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout llUserProtocol;

  /**
   * A view used in binding
   */
  @NonNull
  public final CheckBox nightChange;

  /**
   * A view used in binding
   */
  @NonNull
  public final ScrollView parent;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView pushDetail;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout readSettingLy;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout receiveMessageLy;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout shieldSettingLy;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView text;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout trafficLayout;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView trafficText;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView tvCleanCache;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout uiMode;

  /**
   * A view used in binding
   */
  @NonNull
  public final TextView version;

  /**
   * A view used in binding
   */
  @NonNull
  public final ImageView versionNew;

  /**
   * A view used in binding
   */
  @NonNull
  public final LinearLayout versionUp;

  private ActivitySetting2Binding(@NonNull LinearLayout rootView, @NonNull Button btLogout,
      @NonNull RelativeLayout changeLine, @NonNull LinearLayout checkNetLayout,
      @NonNull LinearLayout cleanCache, @NonNull LinearLayout commonPushSettingLayout,
      @NonNull LinearLayout downloadManagerLayout, @NonNull TextView lineText,
      @NonNull LinearLayout llAbout, @NonNull LinearLayout llAd, @NonNull LinearLayout llEvaluate,
      @NonNull LinearLayout llLoginWeb, @NonNull LinearLayout llPrivatePolicy,
      @NonNull LinearLayout llRecommend, @NonNull LinearLayout llTeenager,
      @NonNull LinearLayout llUserProtocol, @NonNull CheckBox nightChange,
      @NonNull ScrollView parent, @NonNull TextView pushDetail, @NonNull LinearLayout readSettingLy,
      @NonNull LinearLayout receiveMessageLy, @NonNull LinearLayout shieldSettingLy,
      @NonNull TextView text, @NonNull LinearLayout trafficLayout, @NonNull TextView trafficText,
      @NonNull TextView tvCleanCache, @NonNull LinearLayout uiMode, @NonNull TextView version,
      @NonNull ImageView versionNew, @NonNull LinearLayout versionUp) {
    // rootView stays private and is reached only through getRoot, while each child view is a
    // public final field that callers read directly.
    this.rootView = rootView;
    this.btLogout = btLogout;
    this.changeLine = changeLine;
    this.checkNetLayout = checkNetLayout;
    this.cleanCache = cleanCache;
    this.commonPushSettingLayout = commonPushSettingLayout;
    this.downloadManagerLayout = downloadManagerLayout;
    this.lineText = lineText;
    this.llAbout = llAbout;
    this.llAd = llAd;
    this.llEvaluate = llEvaluate;
    this.llLoginWeb = llLoginWeb;
    this.llPrivatePolicy = llPrivatePolicy;
    this.llRecommend = llRecommend;
    this.llTeenager = llTeenager;
    this.llUserProtocol = llUserProtocol;
    this.nightChange = nightChange;
    // This field holds the ScrollView with id parent and has no link to the ViewGroup parent
    // argument of inflate.
    this.parent = parent;
    this.pushDetail = pushDetail;
    this.readSettingLy = readSettingLy;
    this.receiveMessageLy = receiveMessageLy;
    this.shieldSettingLy = shieldSettingLy;
    this.text = text;
    this.trafficLayout = trafficLayout;
    this.trafficText = trafficText;
    this.tvCleanCache = tvCleanCache;
    this.uiMode = uiMode;
    this.version = version;
    this.versionNew = versionNew;
    this.versionUp = versionUp;
  }

  /**
   * Returns the same object bind received, already cast to LinearLayout, so callers can use
   * LinearLayout methods without a cast of their own.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root is detached and no layout params are
   * built for it from any container.
   */
  @NonNull
  public static ActivitySetting2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetting2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout's own root rather than parent, while a
    // non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_setting2, parent, false);
    // Attaching is done here instead, so attachToParent set to true needs a non-null parent, since
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a layout that lacks a required id is reported only after its
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Looks up every required child in a fixed order and returns a binding only if all 29 are found.
   * All lookups share one int id inside the labeled block missingId. Each step stores its id
   * before searching, so when a search returns null the break leaves id naming the view that
   * failed. rootView is cast to LinearLayout only at the end, so a root of another type raises
   * ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ActivitySetting2Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value can still be read after a break.
    int id;
    // Leaving this block by break is the failure path, and the return at its end is the only
    // normal exit.
    missingId: {
      // ViewBindings.findChildViewById searches the views below rootView and yields null when none
      // has this id. The result is assigned straight to the field's type, so a view that has this
      // id but is of another class fails with ClassCastException instead of the missing-id error.
      id = R.id.bt_logout;
      Button btLogout = ViewBindings.findChildViewById(rootView, id);
      if (btLogout == null) {
        break missingId;
      }

      // The id is chang_line while the field is changeLine, so a rename of either the layout id or
      // this reference must keep the two paired.
      id = R.id.chang_line;
      RelativeLayout changeLine = ViewBindings.findChildViewById(rootView, id);
      if (changeLine == null) {
        break missingId;
      }

      id = R.id.check_net_layout;
      LinearLayout checkNetLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkNetLayout == null) {
        break missingId;
      }

      id = R.id.clean_cache;
      LinearLayout cleanCache = ViewBindings.findChildViewById(rootView, id);
      if (cleanCache == null) {
        break missingId;
      }

      id = R.id.common_push_setting_layout;
      LinearLayout commonPushSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (commonPushSettingLayout == null) {
        break missingId;
      }

      id = R.id.download_manager_layout;
      LinearLayout downloadManagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (downloadManagerLayout == null) {
        break missingId;
      }

      id = R.id.line_text;
      TextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.ll_about;
      LinearLayout llAbout = ViewBindings.findChildViewById(rootView, id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.ll_ad;
      LinearLayout llAd = ViewBindings.findChildViewById(rootView, id);
      if (llAd == null) {
        break missingId;
      }

      id = R.id.ll_evaluate;
      LinearLayout llEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (llEvaluate == null) {
        break missingId;
      }

      id = R.id.ll_login_web;
      LinearLayout llLoginWeb = ViewBindings.findChildViewById(rootView, id);
      if (llLoginWeb == null) {
        break missingId;
      }

      id = R.id.ll_private_policy;
      LinearLayout llPrivatePolicy = ViewBindings.findChildViewById(rootView, id);
      if (llPrivatePolicy == null) {
        break missingId;
      }

      id = R.id.ll_recommend;
      LinearLayout llRecommend = ViewBindings.findChildViewById(rootView, id);
      if (llRecommend == null) {
        break missingId;
      }

      id = R.id.ll_teenager;
      LinearLayout llTeenager = ViewBindings.findChildViewById(rootView, id);
      if (llTeenager == null) {
        break missingId;
      }

      id = R.id.ll_user_protocol;
      LinearLayout llUserProtocol = ViewBindings.findChildViewById(rootView, id);
      if (llUserProtocol == null) {
        break missingId;
      }

      id = R.id.night_change;
      CheckBox nightChange = ViewBindings.findChildViewById(rootView, id);
      if (nightChange == null) {
        break missingId;
      }

      id = R.id.parent;
      ScrollView parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.push_detail;
      TextView pushDetail = ViewBindings.findChildViewById(rootView, id);
      if (pushDetail == null) {
        break missingId;
      }

      id = R.id.read_setting_ly;
      LinearLayout readSettingLy = ViewBindings.findChildViewById(rootView, id);
      if (readSettingLy == null) {
        break missingId;
      }

      id = R.id.receive_message_ly;
      LinearLayout receiveMessageLy = ViewBindings.findChildViewById(rootView, id);
      if (receiveMessageLy == null) {
        break missingId;
      }

      id = R.id.shield_setting_ly;
      LinearLayout shieldSettingLy = ViewBindings.findChildViewById(rootView, id);
      if (shieldSettingLy == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.traffic_layout;
      LinearLayout trafficLayout = ViewBindings.findChildViewById(rootView, id);
      if (trafficLayout == null) {
        break missingId;
      }

      id = R.id.traffic_text;
      TextView trafficText = ViewBindings.findChildViewById(rootView, id);
      if (trafficText == null) {
        break missingId;
      }

      id = R.id.tv_clean_cache;
      TextView tvCleanCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCleanCache == null) {
        break missingId;
      }

      id = R.id.ui_mode;
      LinearLayout uiMode = ViewBindings.findChildViewById(rootView, id);
      if (uiMode == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      id = R.id.version_new;
      ImageView versionNew = ViewBindings.findChildViewById(rootView, id);
      if (versionNew == null) {
        break missingId;
      }

      id = R.id.version_up;
      LinearLayout versionUp = ViewBindings.findChildViewById(rootView, id);
      if (versionUp == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The arguments follow the constructor's parameter
      // order, with rootView cast to the layout's root type.
      return new ActivitySetting2Binding((LinearLayout) rootView, btLogout, changeLine,
          checkNetLayout, cleanCache, commonPushSettingLayout, downloadManagerLayout, lineText,
          llAbout, llAd, llEvaluate, llLoginWeb, llPrivatePolicy, llRecommend, llTeenager,
          llUserProtocol, nightChange, parent, pushDetail, readSettingLy, receiveMessageLy,
          shieldSettingLy, text, trafficLayout, trafficText, tvCleanCache, uiMode, version,
          versionNew, versionUp);
    }
    // Reached only through a break. For example, if bt_logout is found but chang_line is not, id
    // still holds R.id.chang_line, and getResourceName turns it into its full resource name ending
    // in id/chang_line for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means bind and both inflate methods never hand back a
    // binding with absent views. Only the first missing id in lookup order is reported, even when
    // several are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
