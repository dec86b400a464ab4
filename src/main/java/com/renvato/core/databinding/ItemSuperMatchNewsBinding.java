/*
 * Gives typed access to the views of the item_super_match_news layout, with static factories that
 * either inflate that layout or attach to a view tree already inflated from it. The constructor
 * receives six views from the subclass and then searches the root for two more, so it relies on
 * the superclass constructor having run first. Both inflate paths end in inflateInternal with the
 * same layout id, and both bind paths end in the superclass bind, so every entry point produces a
 * binding for this one layout.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class ItemSuperMatchNewsBinding extends ViewDataBinding {
  /** The comment count block and the tag, looked up by id: views this layout version adds. */
  public final View commentLayout;

  public final View tagView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final UnifyImageView newsCommentIcon;

  @NonNull
  public final TextView newsCommentItemCount;

  @NonNull
  public final UnifyImageView newsItemThumbnails;

  @NonNull
  public final TextView superMatchNewTitle;

  protected ItemSuperMatchNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, RelativeLayout rootLayout, UnifyImageView newsCommentIcon,
      TextView newsCommentItemCount, UnifyImageView newsItemThumbnails,
      TextView superMatchNewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.rootLayout = rootLayout;
    this.newsCommentIcon = newsCommentIcon;
    this.newsCommentItemCount = newsCommentItemCount;
    this.newsItemThumbnails = newsItemThumbnails;
    this.superMatchNewTitle = superMatchNewTitle;
    // findViewById searches the root and its descendants and returns null when no view carries the
    // id, so these two fields, unlike the @NonNull ones, can be null.
    this.commentLayout = _root.findViewById(R.id.comment_layout);
    this.tagView = _root.findViewById(R.id.tag_view);
  }

  @NonNull
  public static ItemSuperMatchNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place the returned root in
    // a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSuperMatchNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null parent lets the root's layout params be resolved against it even when
    // attachToRoot is false; with true, the root is also added to that parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSuperMatchNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSuperMatchNewsBinding>inflateInternal(inflater, R.layout.item_super_match_news, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSuperMatchNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSuperMatchNewsBinding>inflateInternal(inflater, R.layout.item_super_match_news, null, false, component);
  }

  public static ItemSuperMatchNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSuperMatchNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_super_match_news, since the superclass
    // lookup is keyed by that layout id.
    return (ItemSuperMatchNewsBinding)bind(component, view, R.layout.item_super_match_news);
  }
}
