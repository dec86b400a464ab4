/*
 * Gives typed access to ten views of search_listview_item_news as public final fields. These are
 * three divider Views, the RelativeLayout fields relative and imageLayout, a UnifyImageView named
 * image, a plain ImageView named videoThumbnails, and the TextView fields title, desc and time.
 * There are no bindable variables, so callers set text, images and visibility directly through
 * these fields. The short inflate and bind overloads supply the default binding component and then
 * call deprecated overloads that inflate this layout or wrap a view already inflated from it.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class SearchListviewItemNewsBinding extends ViewDataBinding {
  @NonNull
  public final TextView desc;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final UnifyImageView image;

  @NonNull
  public final RelativeLayout imageLayout;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView videoThumbnails;

  /**
   * Four parameters are plain Views or TextViews next to others of the same type, so a swapped
   * argument still compiles but fills the wrong field; callers must keep this order.
   */
  protected SearchListviewItemNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView desc, View divider, View divider1, View divider2, UnifyImageView image,
      RelativeLayout imageLayout, RelativeLayout relative, TextView time, TextView title,
      ImageView videoThumbnails) {
    super(_bindingComponent, _root, _localFieldCount);
    this.desc = desc;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.image = image;
    this.imageLayout = imageLayout;
    this.relative = relative;
    this.time = time;
    this.title = title;
    this.videoThumbnails = videoThumbnails;
  }

  @NonNull
  public static SearchListviewItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SearchListviewItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters, and attachToRoot decides whether the new view is also added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchListviewItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate overloads use search_listview_item_news, so every inflate path
    // yields the same view tree.
    return ViewDataBinding.<SearchListviewItemNewsBinding>inflateInternal(inflater, R.layout.search_listview_item_news, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static SearchListviewItemNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SearchListviewItemNewsBinding>inflateInternal(inflater, R.layout.search_listview_item_news, null, false, component);
  }

  public static SearchListviewItemNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from search_listview_item_news rather than inflating a new one.
   */
  @Deprecated
  public static SearchListviewItemNewsBinding bind(@NonNull View view, @Nullable Object component) {
    return (SearchListviewItemNewsBinding)bind(component, view, R.layout.search_listview_item_news);
  }
}
