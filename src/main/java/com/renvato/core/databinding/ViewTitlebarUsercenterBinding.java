/*
 * Declares the typed handle for the view_titlebar_usercenter layout, exposing its title bar root
 * and six child views as final fields. The layout has no bindable variables, so callers use this
 * only to inflate and to reach views without lookups. The static inflate and bind overloads route
 * through ViewDataBinding with this layout id and cast the result, using the default component
 * when none is given.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ViewTitlebarUsercenterBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView bottomLine;
    @NonNull
    public final android.widget.LinearLayout leftLayout;
    @NonNull
    public final android.widget.LinearLayout rightLayout;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.ImageView titleImage;
    /**
     * In the concrete binding this is slot 0, the layout's root view, so it is also what getRoot
     * returns.
     */
    @NonNull
    public final com.ralvador.core.view.DeprecatedTitleView titleBar;
    @NonNull
    public final android.widget.TextView titleText;
    /**
     * The parameter order differs from the field declaration order; each argument is assigned by
     * name, so callers must follow this parameter list, not the field list.
     */
    protected ViewTitlebarUsercenterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView bottomLine
        , com.ralvador.core.view.DeprecatedTitleView titleBar
        , android.widget.LinearLayout leftLayout
        , android.widget.LinearLayout rightLayout
        , android.widget.TextView subtitleText
        , android.widget.TextView titleText
        , android.widget.ImageView titleImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLine = bottomLine;
        this.titleBar = titleBar;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.titleImage = titleImage;
    }
    /**
     * Inflates a detached tree with no parent, so the caller must add the title bar to its own
     * container.
     */
    @NonNull
    public static ViewTitlebarUsercenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTitlebarUsercenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewTitlebarUsercenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewTitlebarUsercenterBinding) ViewDataBinding.inflateInternal(inflater, com.renvato.core.R.layout.view_titlebar_usercenter, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ViewTitlebarUsercenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewTitlebarUsercenterBinding) ViewDataBinding.inflateInternal(inflater, com.renvato.core.R.layout.view_titlebar_usercenter, null, false, component);
    }
    /**
     * The view must be the root of this layout; the layout id passed on picks the binding class.
     */
    public static ViewTitlebarUsercenterBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewTitlebarUsercenterBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewTitlebarUsercenterBinding)bind(component, view, com.renvato.core.R.layout.view_titlebar_usercenter);
    }
}
