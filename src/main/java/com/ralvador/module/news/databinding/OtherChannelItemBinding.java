/*
 * Holds a typed reference to the single TextView of the other_channel_item layout and supplies
 * static factories that inflate that layout or attach to an existing view of it. The overloads
 * without a component argument fetch DataBindingUtil's default component and delegate to the
 * overloads that accept one. Those pass the layout id to ViewDataBinding. The constructor just
 * stores the view that the concrete subclass hands in.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;

public abstract class OtherChannelItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and contentText is kept exactly as passed.
   */
  protected OtherChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
  }

  @NonNull
  public static OtherChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OtherChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached root view that the caller must add to
    // a hierarchy.
    return ViewDataBinding.<OtherChannelItemBinding>inflateInternal(inflater, R.layout.other_channel_item, null, false, component);
  }

  @NonNull
  public static OtherChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OtherChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the inflated item is added to root.
    // Otherwise root only supplies layout parameters.
    return ViewDataBinding.<OtherChannelItemBinding>inflateInternal(inflater, R.layout.other_channel_item, root, attachToRoot, component);
  }

  public static OtherChannelItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OtherChannelItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding that ViewDataBinding.bind returns for other_channel_item
    // being of this type.
    return (OtherChannelItemBinding)bind(component, view, R.layout.other_channel_item);
  }
}
