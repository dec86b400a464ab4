/*
 * Declares seven view fields for the item_news_sign layout along with its inflate and bind
 * factories. The views come in through the protected constructor and are stored once in final
 * fields. The inflate overloads resolve through ViewDataBinding.inflateInternal and the bind
 * overloads through ViewDataBinding.bind, both with R.layout.item_news_sign. Calls without a
 * component use DataBindingUtil.getDefaultComponent().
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
import com.ralvador.news.view.UnifyImageView;

public abstract class ItemNewsSignBinding extends ViewDataBinding {

    @NonNull
    public final TextView label;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final UnifyImageView icon;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    /**
     * Any subclass must pass the views in this order: label first and titleText last.
     */
    protected ItemNewsSignBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView label
        , TextView contentText
        , TextView countText
        , UnifyImageView icon
        , TextView actionText
        , View divider
        , TextView titleText
    ) {
        // The field count tells the base class how many observables to watch.
        super(_bindingComponent, _root, _localFieldCount);
        this.label = label;
        this.contentText = contentText;
        this.countText = countText;
        this.icon = icon;
        this.actionText = actionText;
        this.divider = divider;
        this.titleText = titleText;
    }

    /**
     * Inflates with the given parent, attach choice and component, then casts to this type.
     */
    @Deprecated
    @NonNull
    public static ItemNewsSignBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return (ItemNewsSignBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_sign, root, attachToRoot, component);
    }

    @NonNull
    public static ItemNewsSignBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as above with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNewsSignBinding inflate(@NonNull LayoutInflater inflater) {
        // Not attached to any parent, so the caller adds the returned root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewsSignBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Explicit component, no parent, not attached.
        return (ItemNewsSignBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_sign, null, false, component);
    }

    /**
     * For a view already inflated from item_news_sign.
     */
    public static ItemNewsSignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNewsSignBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The cast relies on R.layout.item_news_sign resolving to this binding type.
        return (ItemNewsSignBinding) ViewDataBinding.bind(component, view, R.layout.item_news_sign);
    }
}
