/*
 * Abstract binding for a single search hot word; the generated subclass fills its text view as a
 * final field. Instances come only from the static factories. The inflate overloads build
 * item_search_hotword_subitem into an optional parent, and the bind overloads wrap a view already
 * inflated from that layout. The non-deprecated overloads supply DataBindingUtil's default
 * component.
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
 * Binding of item_search_hotword_subitem, one hot word of the search page.
 */
public abstract class ItemSearchHotwordSubitemBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;

    /**
     * The subclass passes 0 for _localFieldCount, since the layout observes no fields.
     */
    protected ItemSearchHotwordSubitemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    @NonNull
    public static ItemSearchHotwordSubitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSearchHotwordSubitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated row to root; false only uses root for layout
        // parameters.
        return ViewDataBinding.<ItemSearchHotwordSubitemBinding>inflateInternal(inflater, R.layout.item_search_hotword_subitem, root, attachToRoot, component);
    }

    @NonNull
    public static ItemSearchHotwordSubitemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemSearchHotwordSubitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemSearchHotwordSubitemBinding>inflateInternal(inflater, R.layout.item_search_hotword_subitem, null, false, component);
    }

    public static ItemSearchHotwordSubitemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemSearchHotwordSubitemBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects the root view of this layout; the result is cast to this type.
        return (ItemSearchHotwordSubitemBinding) bind(component, view, R.layout.item_search_hotword_subitem);
    }
}
