/*
 * Gives typed access to the views of the activity_select_tab layout through four public final
 * fields, and offers static factories that either inflate that layout or attach to a view already
 * inflated from it. Each inflate and bind overload ends in a ViewDataBinding call with
 * R.layout.activity_select_tab. The overloads without a component fill it in from DataBindingUtil.
 * A subclass supplies the four views through the protected constructor.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvador.module.news.R;

/**
 * Binding of activity_select_tab, the channel picker: the dimmed background, the sheet layout with its
 * close button and the channel list.
 */
public abstract class ActivitySelectTabBinding extends ViewDataBinding {
    @NonNull
    public final View background;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final ImageView tabClose;

    @NonNull
    public final RecyclerView channlRecyler;

    /**
     * Only subclasses call this, with views already found in the inflated tree; _localFieldCount
     * tells the base class how many observable fields it must track.
     */
    protected ActivitySelectTabBinding(Object _bindingComponent, View _root, int _localFieldCount, View background, LinearLayout layout, ImageView tabClose, RecyclerView channlRecyler) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.layout = layout;
        this.tabClose = tabClose;
        this.channlRecyler = channlRecyler;
    }

    @NonNull
    public static ActivitySelectTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // The default component comes from DataBindingUtil and may be null when the app never set
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySelectTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated views are added to root; when false, root only
        // supplies layout parameters, as with LayoutInflater.inflate.
        return ViewDataBinding.<ActivitySelectTabBinding>inflateInternal(inflater, R.layout.activity_select_tab, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySelectTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySelectTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the returned views have no parent and no layout
        // parameters taken from one.
        return ViewDataBinding.<ActivitySelectTabBinding>inflateInternal(inflater, R.layout.activity_select_tab, null, false, component);
    }

    public static ActivitySelectTabBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySelectTabBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid only when view is the root of an activity_select_tab layout, because
        // the base lookup picks the binding class by that layout id.
        return (ActivitySelectTabBinding) bind(component, view, R.layout.activity_select_tab);
    }
}
