/*
 * Binds a single tab item whose root is the MainBottomItemView view and which holds an icon and a
 * text view. LayoutMainTabIconsBinding calls bind on each of its four tab views, and it can also
 * inflate a standalone item. A missing icon or text throws a NullPointerException that names the
 * missing id.
 */
package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralvador.news.R;
import com.ralvador.news.view.MainBottomItemView;
import com.ralvador.news.view.UnifyImageView;

public final class LayoutMainTabIconItemBinding implements ViewBinding {
  @NonNull
  private final MainBottomItemView rootView;

  @NonNull
  public final UnifyImageView tabIcon;

  @NonNull
  public final TextView tabText;

  private LayoutMainTabIconItemBinding(@NonNull MainBottomItemView rootView,
      @NonNull UnifyImageView tabIcon, @NonNull TextView tabText) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public MainBottomItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainTabIconItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainTabIconItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_tab_icon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only the descendants of rootView. So when this is called on each tab view, the
   * iv_tab_icon and tv_tab ids, repeated in every tab, resolve to that tab's own children. Field
   * names differ from ids, for example tabText is found by tv_tab.
   */
  @NonNull
  public static LayoutMainTabIconItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = R.id.iv_tab_icon;
      UnifyImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tv_tab;
      TextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      // The root must be a MainBottomItemView. When this runs as a nested bind, a tab view of any
      // other type fails here with a ClassCastException.
      return new LayoutMainTabIconItemBinding((MainBottomItemView) rootView, tabIcon, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
