/*
 * Gives typed access to the search_listview_item_user layout: a GridView and the LinearLayout root
 * that contains it. Instances come from the inflate overloads, which build that layout, or from
 * bind, which wraps a tree already built from it. Overloads with no component argument use
 * DataBindingUtil's default component and forward to the deprecated ones. Both views are set once,
 * by the constructor.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public abstract class SearchListviewItemUserBinding extends ViewDataBinding {
    @NonNull
    public final GridView grid;

    @NonNull
    public final LinearLayout container;

    /**
     * The subclass passes the layout's root as container and the grid view as grid.
     * _localFieldCount is 0 there because no fields are observed.
     */
    protected SearchListviewItemUserBinding(Object _bindingComponent, View _root,
            int _localFieldCount, GridView grid, LinearLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.grid = grid;
        this.container = container;
    }

    @NonNull
    public static SearchListviewItemUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For adapter rows, pass the parent and false so the row gets the parent's LayoutParams but is
     * not attached to it.
     */
    @NonNull
    public static SearchListviewItemUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchListviewItemUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemUserBinding>inflateInternal(inflater, R.layout.search_listview_item_user, root, attachToRoot, component);
    }

    /**
     * Inflates with a null root and no attachment, so the LinearLayout's layout_* attributes get
     * no parent LayoutParams.
     */
    @Deprecated
    @NonNull
    public static SearchListviewItemUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemUserBinding>inflateInternal(inflater, R.layout.search_listview_item_user, null, false, component);
    }

    /**
     * The view should be the root inflated from search_listview_item_user, since DataBindingUtil
     * resolves the binding by that layout.
     */
    public static SearchListviewItemUserBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchListviewItemUserBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (SearchListviewItemUserBinding)bind(component, view, R.layout.search_listview_item_user);
    }
}
