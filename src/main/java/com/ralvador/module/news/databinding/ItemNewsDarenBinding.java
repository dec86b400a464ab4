/*
 * Holds references to nine views of the item_news_daren layout and offers static factories for it.
 * The subclass builds the views and hands them to the protected constructor, which fills the final
 * fields once. Every inflate path reaches ViewDataBinding.inflateInternal with
 * R.layout.item_news_daren, and every bind path reaches ViewDataBinding.bind. Overloads without a
 * component use DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.view.UnifyImageView;

public abstract class ItemNewsDarenBinding extends ViewDataBinding {

    @NonNull
    public final TextView desc;

    @NonNull
    public final TextView joinText;

    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout linear;

    @NonNull
    public final TextView moreTeam;

    @NonNull
    public final RelativeLayout relative;

    @NonNull
    public final UnifyImageView teamIcon;

    @NonNull
    public final TextView title;

    @NonNull
    public final LinearLayout userLayout;

    /**
     * Parameters are alphabetical by field name, and the subclass must pass views in exactly this
     * order.
     */
    protected ItemNewsDarenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView desc
        , TextView joinText
        , View line
        , LinearLayout linear
        , TextView moreTeam
        , RelativeLayout relative
        , UnifyImageView teamIcon
        , TextView title
        , LinearLayout userLayout
    ) {
        // Passes the observable-field count on to the base class, which sizes its tracking from
        // it.
        super(_bindingComponent, _root, _localFieldCount);
        this.desc = desc;
        this.joinText = joinText;
        this.line = line;
        this.linear = linear;
        this.moreTeam = moreTeam;
        this.relative = relative;
        this.teamIcon = teamIcon;
        this.title = title;
        this.userLayout = userLayout;
    }

    /**
     * With a non-null parent the parent's layout params apply, and attachToRoot decides whether
     * the view is added to it.
     */
    @Deprecated
    @NonNull
    public static ItemNewsDarenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return (ItemNewsDarenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_daren, root, attachToRoot, component);
    }

    @NonNull
    public static ItemNewsDarenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form using the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNewsDarenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is not attached and its layout params come from no
        // container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewsDarenBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Explicit component, null parent, not attached.
        return (ItemNewsDarenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_daren, null, false, component);
    }

    /**
     * Wraps an existing view; a view from another layout does not match this layout id.
     */
    public static ItemNewsDarenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNewsDarenBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast relies on R.layout.item_news_daren mapping to this binding type.
        return (ItemNewsDarenBinding) ViewDataBinding.bind(component, view, R.layout.item_news_daren);
    }
}
