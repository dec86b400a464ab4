/*
 * Exposes the single title TextView of the item_hometeam_more layout and offers the usual ways to
 * get the binding: inflate the layout, with or without a parent, or bind to a view already
 * inflated from it. The overloads without a component pass DataBindingUtil's default component and
 * delegate to the deprecated ones, which call ViewDataBinding with R.layout.item_hometeam_more.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renvato.core.R;

/**
 * Binding of the item_hometeam_more row, the "more" entry that ends a home team group.
 */
public abstract class HomeTeamGroupMoreBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleTv;

    /**
     * Only a subclass can call this; it supplies titleTv already looked up in the inflated root,
     * and the field never changes afterward.
     */
    protected HomeTeamGroupMoreBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTv = titleTv;
    }

    @NonNull
    public static HomeTeamGroupMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot true the new root is added to root at once; with false, root only
        // supplies layout params and the caller adds the view later.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeTeamGroupMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HomeTeamGroupMoreBinding>inflateInternal(inflater, R.layout.item_hometeam_more, root, attachToRoot, component);
    }

    @NonNull
    public static HomeTeamGroupMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeTeamGroupMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<HomeTeamGroupMoreBinding>inflateInternal(inflater, R.layout.item_hometeam_more, null, false, component);
    }

    public static HomeTeamGroupMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeTeamGroupMoreBinding bind(@NonNull View view, @Nullable Object component) {
        return (HomeTeamGroupMoreBinding) bind(component, view, R.layout.item_hometeam_more);
    }
}
