/*
 * Gives typed access to the single label of the channel_item layout, unableContent, and offers
 * static factories to inflate that layout or attach to an existing view. Every overload ends in
 * ViewDataBinding with R.layout.channel_item. The overloads without a component use the default
 * from DataBindingUtil.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.module.news.R;

/**
 * Binding of channel_item, one fixed channel of the channel picker: its label.
 */
public abstract class ChannelItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView unableContent;

    /**
     * Called by the subclass once the label has been found in the inflated tree; _localFieldCount
     * sets how many observable fields the base tracks.
     */
    protected ChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView unableContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.unableContent = unableContent;
    }

    @NonNull
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Fills in the default component from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the caller adds the
        // view, as a RecyclerView adapter must.
        return ViewDataBinding.<ChannelItemBinding>inflateInternal(inflater, R.layout.channel_item, root, attachToRoot, component);
    }

    @NonNull
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the item has no layout parameters taken from a parent.
        return ViewDataBinding.<ChannelItemBinding>inflateInternal(inflater, R.layout.channel_item, null, false, component);
    }

    public static ChannelItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChannelItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only when view was inflated from channel_item; the base lookup chooses
        // the binding by that layout id.
        return (ChannelItemBinding) bind(component, view, R.layout.channel_item);
    }
}
