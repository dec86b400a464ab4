/*
 * Binds the item_extrenal_info_head layout, whose root is an ExternalInfoHeadView, to sixteen
 * required child views: images, text views of several custom types, and the layouts around the
 * title, pictures and translation area. inflate builds the tree and delegates to bind. bind
 * searches the children in a fixed order, each lookup guarded, and builds the binding through the
 * constructor only when all sixteen are found; the constructor just stores each view. A single
 * missing id aborts the whole bind with a NullPointerException naming it.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.core.view.TextViewFixTouchConsume;
import com.ralvador.news.R;
import com.ralvador.news.view.ExternalInfoHeadView;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

public final class ItemExtrenalInfoHeadBinding implements ViewBinding {
  @NonNull
  private final ExternalInfoHeadView rootView;

  @NonNull
  public final UnifyImageView externalIcon;

  @NonNull
  public final FrameLayout flTranslate;

  @NonNull
  public final UnifyImageView head;

  @NonNull
  public final UnifyImageView ivTranslatePlatform;

  @NonNull
  public final MarkTextView name;

  /**
   * origin, translation and tvTranslateNew share the TextViewFixTouchConsume type from the
   * com.ralvador.core.view package.
   */
  @NonNull
  public final TextViewFixTouchConsume origin;

  @NonNull
  public final LinearLayout picList;

  /**
   * Is a LinearLayout, looked up under the id rl_translate.
   */
  @NonNull
  public final LinearLayout rlTranslate;

  @NonNull
  public final TextView time;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextViewFixTouchConsume translation;

  @NonNull
  public final TextView tvTranslate1;

  @NonNull
  public final TextView tvTranslate3;

  @NonNull
  public final TextView tvTranslateEnter;

  @NonNull
  public final TextViewFixTouchConsume tvTranslateNew;

  @NonNull
  public final TextView type;

  /**
   * Stores views that bind has already checked for null and does no checks of its own. Being
   * private, it is reached only through bind.
   */
  private ItemExtrenalInfoHeadBinding(@NonNull ExternalInfoHeadView rootView,
      @NonNull UnifyImageView externalIcon, @NonNull FrameLayout flTranslate,
      @NonNull UnifyImageView head, @NonNull UnifyImageView ivTranslatePlatform,
      @NonNull MarkTextView name, @NonNull TextViewFixTouchConsume origin,
      @NonNull LinearLayout picList, @NonNull LinearLayout rlTranslate, @NonNull TextView time,
      @NonNull RelativeLayout titleLayout, @NonNull TextViewFixTouchConsume translation,
      @NonNull TextView tvTranslate1, @NonNull TextView tvTranslate3,
      @NonNull TextView tvTranslateEnter, @NonNull TextViewFixTouchConsume tvTranslateNew,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.externalIcon = externalIcon;
    this.flTranslate = flTranslate;
    this.head = head;
    this.ivTranslatePlatform = ivTranslatePlatform;
    this.name = name;
    this.origin = origin;
    this.picList = picList;
    this.rlTranslate = rlTranslate;
    this.time = time;
    this.titleLayout = titleLayout;
    this.translation = translation;
    this.tvTranslate1 = tvTranslate1;
    this.tvTranslate3 = tvTranslate3;
    this.tvTranslateEnter = tvTranslateEnter;
    this.tvTranslateNew = tvTranslateNew;
    this.type = type;
  }

  @Override
  @NonNull
  public ExternalInfoHeadView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExtrenalInfoHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExtrenalInfoHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching gives the root layout params from parent. addView
    // below attaches it only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_extrenal_info_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExtrenalInfoHeadBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Sixteen guarded lookups follow in field order. The first null breaks to the throw and leaves
    // id on that view's resource, so a layout lacking both head and type reports head.
    missingId: {
      id = R.id.external_icon;
      UnifyImageView externalIcon = ViewBindings.findChildViewById(rootView, id);
      if (externalIcon == null) {
        break missingId;
      }

      id = R.id.fl_translate;
      FrameLayout flTranslate = ViewBindings.findChildViewById(rootView, id);
      if (flTranslate == null) {
        break missingId;
      }

      id = R.id.head;
      UnifyImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.iv_translate_platform;
      UnifyImageView ivTranslatePlatform = ViewBindings.findChildViewById(rootView, id);
      if (ivTranslatePlatform == null) {
        break missingId;
      }

      id = R.id.name;
      // The looked-up view is assigned straight to MarkTextView, so a name view of another class
      // throws ClassCastException here rather than producing null.
      MarkTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.origin;
      TextViewFixTouchConsume origin = ViewBindings.findChildViewById(rootView, id);
      if (origin == null) {
        break missingId;
      }

      // This child is looked up by the camel-case id picList, not a snake-case form like its
      // neighbours.
      id = R.id.picList;
      LinearLayout picList = ViewBindings.findChildViewById(rootView, id);
      if (picList == null) {
        break missingId;
      }

      id = R.id.rl_translate;
      LinearLayout rlTranslate = ViewBindings.findChildViewById(rootView, id);
      if (rlTranslate == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.translation;
      TextViewFixTouchConsume translation = ViewBindings.findChildViewById(rootView, id);
      if (translation == null) {
        break missingId;
      }

      id = R.id.tv_translate_1;
      TextView tvTranslate1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate1 == null) {
        break missingId;
      }

      id = R.id.tv_translate_3;
      TextView tvTranslate3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate3 == null) {
        break missingId;
      }

      id = R.id.tv_translate_enter;
      TextView tvTranslateEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateEnter == null) {
        break missingId;
      }

      id = R.id.tv_translate_new;
      TextViewFixTouchConsume tvTranslateNew = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslateNew == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      // The root is cast to ExternalInfoHeadView only after all children are found; a root of
      // another class throws ClassCastException here.
      return new ItemExtrenalInfoHeadBinding((ExternalInfoHeadView) rootView, externalIcon,
          flTranslate, head, ivTranslatePlatform, name, origin, picList, rlTranslate, time,
          titleLayout, translation, tvTranslate1, tvTranslate3, tvTranslateEnter, tvTranslateNew,
          type);
    }
    // For a missing type view, this yields the full resource name ending in id/type, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
