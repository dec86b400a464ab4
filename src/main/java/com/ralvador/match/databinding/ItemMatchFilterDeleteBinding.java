/*
 * Declares the typed holder for one match-filter removal row, whose label and close views are set
 * once by the subclass constructor. Every static factory ends in ViewDataBinding.inflateInternal
 * or bind with item_match_filter_delete as the layout. The shorter inflate and bind overloads only
 * supply DataBindingUtil's default component, so either form gives the same binding.
 */
package com.ralvador.match.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.match.R;

/**
 * Binding of item_match_filter_delete, one blocked team or competition of the match filter with its
 * remove button.
 */
public abstract class ItemMatchFilterDeleteBinding extends ViewDataBinding {
    @NonNull
    public final TextView textItem;

    @NonNull
    public final ImageView closeButton;

    /**
     * Subclasses must pass the views in this order, label then close button; the local field count
     * is how many observables the binding tracks.
     */
    protected ItemMatchFilterDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView textItem, ImageView closeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textItem = textItem;
        this.closeButton = closeButton;
    }

    @NonNull
    public static ItemMatchFilterDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMatchFilterDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false the parent only lends layout params, and the caller adds the
        // returned root itself.
        return ViewDataBinding.<ItemMatchFilterDeleteBinding>inflateInternal(inflater, R.layout.item_match_filter_delete, root, attachToRoot, component);
    }

    @NonNull
    public static ItemMatchFilterDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemMatchFilterDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root gets no parent layout params and is not attached
        // anywhere.
        return ViewDataBinding.<ItemMatchFilterDeleteBinding>inflateInternal(inflater, R.layout.item_match_filter_delete, null, false, component);
    }

    /**
     * The view must be the root of an inflated item_match_filter_delete layout.
     */
    public static ItemMatchFilterDeleteBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMatchFilterDeleteBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemMatchFilterDeleteBinding) bind(component, view, R.layout.item_match_filter_delete);
    }
}
