/*
 * Exposes the views of item_daren_userlist, including a nested binding for an included
 * follow-button layout, and creates instances by inflating that layout or wrapping an existing
 * view of it. Entry points without a component fetch DataBindingUtil's default component and
 * delegate to the variants that accept one. Those variants cast what ViewDataBinding's inflate or
 * bind path returns. All seven fields are final and set only through the protected constructor.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;

public abstract class ItemDarenUserlistBinding extends ViewDataBinding {
  /**
   * A child binding rather than a view, because the follow button comes from a separate included
   * layout, and it is reached through its own fields.
   */
  @NonNull
  public final DarenFollowButtonBinding followButton;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final UnifyImageView headImage;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView locationText;

  /**
   * The layout's root view.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Uses the custom MarkTextView type, so subclasses must supply a view of exactly that class.
   */
  @NonNull
  public final MarkTextView usernameText;

  /**
   * Parameters are in alphabetical field order (follow button, gender, head, linear, location,
   * root, username), and subclasses must pass them in that order.
   */
  protected ItemDarenUserlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DarenFollowButtonBinding followButton, TextView genderText, UnifyImageView headImage,
      LinearLayout linearLayout, TextView locationText, RelativeLayout rootLayout,
      MarkTextView usernameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followButton = followButton;
    this.genderText = genderText;
    this.headImage = headImage;
    this.linearLayout = linearLayout;
    this.locationText = locationText;
    this.rootLayout = rootLayout;
    this.usernameText = usernameText;
  }

  @NonNull
  public static ItemDarenUserlistBinding inflateView(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving placement of the returned root to the
    // caller.
    return inflateViewWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDarenUserlistBinding inflateAttachedView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflateAttachedViewWithComponent(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDarenUserlistBinding inflateAttachedViewWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToParent,
      @Nullable Object bindingComponent) {
    // With a non-null root and attachToParent false, root only provides layout parameters. With
    // true, the view is added to it as well.
    return (ItemDarenUserlistBinding)ViewDataBinding.<ItemDarenUserlistBinding>inflateInternal(inflater, R.layout.item_daren_userlist, root, attachToParent, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemDarenUserlistBinding inflateViewWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemDarenUserlistBinding)ViewDataBinding.<ItemDarenUserlistBinding>inflateInternal(inflater, R.layout.item_daren_userlist, null, false, bindingComponent);
  }

  /**
   * Wraps an already inflated item_daren_userlist view instead of creating a new one.
   */
  public static ItemDarenUserlistBinding bindView(@NonNull View view) {
    return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDarenUserlistBinding bindViewWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ItemDarenUserlistBinding)bind(bindingComponent, view, R.layout.item_daren_userlist);
  }
}
