/*
 * Gives typed access to the views of feed_item_my_feed. These are an author area with an icon,
 * name, fan count and tips, plus four LinearLayout sections for text, images, local video and
 * video links. Instances come from the static factories, which inflate the layout or bind an
 * existing view through ViewDataBinding with the default component unless one is given. The root
 * view is not a field here; the subclass keeps it privately.
 */
package com.renvato.core.databinding;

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

import com.ralvador.news.view.MarkTextView;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class FeedItemMyFeedBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout authorLayout;

  @NonNull
  public final MarkTextView authorName;

  @NonNull
  public final TextView fansCount;

  @NonNull
  public final UnifyImageView feedIcon;

  /**
   * The four section layouts are exposed only as containers. Their children are not fields of this
   * binding, so any content inside them has to be found or added by the caller.
   */
  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final LinearLayout localVideoLayout;

  @NonNull
  public final LinearLayout textLayout;

  @NonNull
  public final TextView tips;

  @NonNull
  public final LinearLayout videoLinkLayout;

  /**
   * Views arrive already cast. The parameter order differs from the subclass's slot order: for
   * example, authorName is the second parameter but comes from slot 3.
   */
  protected FeedItemMyFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout authorLayout, MarkTextView authorName, TextView fansCount,
      UnifyImageView feedIcon, LinearLayout imageLayout, LinearLayout localVideoLayout,
      LinearLayout textLayout, TextView tips, LinearLayout videoLinkLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorLayout = authorLayout;
    this.authorName = authorName;
    this.fansCount = fansCount;
    this.feedIcon = feedIcon;
    this.imageLayout = imageLayout;
    this.localVideoLayout = localVideoLayout;
    this.textLayout = textLayout;
    this.tips = tips;
    this.videoLinkLayout = videoLinkLayout;
  }

  @NonNull
  public static FeedItemMyFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedItemMyFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent, so the root's layout_* attributes are not applied until the
    // view is added somewhere.
    return (FeedItemMyFeedBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.feed_item_my_feed, null, false, component);
  }

  @NonNull
  public static FeedItemMyFeedBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInGroup(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FeedItemMyFeedBinding inflateInGroup(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root provides layout params, and attachToRoot decides whether the view is also
    // added to root.
    return (FeedItemMyFeedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.feed_item_my_feed, root, attachToRoot, component);
  }

  public static FeedItemMyFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedItemMyFeedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from feed_item_my_feed instead of inflating a new one.
    return (FeedItemMyFeedBinding)ViewDataBinding.bind(component, view, R.layout.feed_item_my_feed);
  }
}
