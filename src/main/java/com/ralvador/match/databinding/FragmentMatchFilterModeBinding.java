/*
 * Holds typed references to the filter sheet's views and offers the ways to get one: inflate the
 * layout, with or without a parent, or bind a view that already holds it. Each overload without a
 * component passes DataBindingUtil's default component to the overload that takes one, which hands
 * the layout id to ViewDataBinding; FragmentMatchFilterModeBindingImpl then finds the views and
 * fills these fields.
 */
package com.ralvador.match.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.match.R;

/**
 * Binding of fragment_match_filter_mode, the match filter sheet: one check box per kind of match, the
 * layout holding the blocked teams and competitions, and the text shown when none is blocked.
 */
public abstract class FragmentMatchFilterModeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final CheckBox footballCheckBox;

    @NonNull
    public final CheckBox basketCheckBox;

    @NonNull
    public final CheckBox electronicCheckBox;

    @NonNull
    public final CheckBox otherCheckBox;

    @NonNull
    public final LinearLayout flexboxLayout;

    @NonNull
    public final TextView emptyView;

    /**
     * The views arrive already found and the fields are final, so each must be given here and
     * cannot be swapped later; _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected FragmentMatchFilterModeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeButton, CheckBox footballCheckBox, CheckBox basketCheckBox, CheckBox electronicCheckBox, CheckBox otherCheckBox, LinearLayout flexboxLayout, TextView emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.footballCheckBox = footballCheckBox;
        this.basketCheckBox = basketCheckBox;
        this.electronicCheckBox = electronicCheckBox;
        this.otherCheckBox = otherCheckBox;
        this.flexboxLayout = flexboxLayout;
        this.emptyView = emptyView;
    }

    @NonNull
    public static FragmentMatchFilterModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // With attachToRoot true the inflated sheet is added to root; root may be null, and then
        // no layout params come from a parent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMatchFilterModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMatchFilterModeBinding>inflateInternal(inflater, R.layout.fragment_match_filter_mode, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentMatchFilterModeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentMatchFilterModeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching, so the caller must add the returned root view to its own
        // hierarchy.
        return ViewDataBinding.<FragmentMatchFilterModeBinding>inflateInternal(inflater, R.layout.fragment_match_filter_mode, null, false, component);
    }

    public static FragmentMatchFilterModeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMatchFilterModeBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id picks which binding is built for the view, so the cast holds only for a
        // view inflated from fragment_match_filter_mode.
        return (FragmentMatchFilterModeBinding) bind(component, view, R.layout.fragment_match_filter_mode);
    }
}
