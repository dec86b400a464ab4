/*
 * Abstract binding for a fixed channel entry in the channel picker that gives callers its label as
 * a final TextView field. The subclass supplies the found view through the protected constructor.
 * Callers create the row from unable_channel_item with the static inflate overloads, with or
 * without a parent, or attach to a row already inflated with the bind overloads. The overloads
 * without a component argument forward DataBindingUtil's default component, which is null unless
 * the app set one.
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
 * Binding of unable_channel_item, one channel of the channel picker that cannot be moved: its label.
 */
public abstract class UnableChannelItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView unableContent;

    protected UnableChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView unableContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.unableContent = unableContent;
    }

    @NonNull
    public static UnableChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UnableChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Returns the binding for the inflated layout; when attachToRoot is true the row is also
        // added to root.
        return ViewDataBinding.<UnableChannelItemBinding>inflateInternal(inflater, R.layout.unable_channel_item, root, attachToRoot, component);
    }

    @NonNull
    public static UnableChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UnableChannelItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<UnableChannelItemBinding>inflateInternal(inflater, R.layout.unable_channel_item, null, false, component);
    }

    public static UnableChannelItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UnableChannelItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Builds the binding through the data binding library for the given layout id and narrows
        // it to this type.
        return (UnableChannelItemBinding) bind(component, view, R.layout.unable_channel_item);
    }
}
