/*
 * Declares seven view fields for the item_news_game layout and the factories that produce an
 * instance. A subclass resolves the views and passes them to the protected constructor in a fixed
 * order. The inflate overloads end in ViewDataBinding.inflateInternal and the bind overloads in
 * ViewDataBinding.bind, both with R.layout.item_news_game. Forms without a component pass the
 * default one from DataBindingUtil.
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

public abstract class ItemNewsGameBinding extends ViewDataBinding {

    @NonNull
    public final TextView btnEnter;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView countDown;

    @NonNull
    public final UnifyImageView icon;

    @NonNull
    public final TextView jumpEnter;

    @NonNull
    public final View line;

    @NonNull
    public final TextView title;

    /**
     * The subclass supplies the views in this parameter order, and each is stored once in its
     * final field.
     */
    protected ItemNewsGameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnEnter
        , TextView content
        , TextView countDown
        , UnifyImageView icon
        , TextView jumpEnter
        , View line
        , TextView title
    ) {
        // The base class receives the number of observable fields it must track.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnEnter = btnEnter;
        this.content = content;
        this.countDown = countDown;
        this.icon = icon;
        this.jumpEnter = jumpEnter;
        this.line = line;
        this.title = title;
    }

    /**
     * Full form: the parent, attach choice and component are all passed through, and the result is
     * cast to this type.
     */
    @Deprecated
    @NonNull
    public static ItemNewsGameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return (ItemNewsGameBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_game, root, attachToRoot, component);
    }

    @NonNull
    public static ItemNewsGameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNewsGameBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is created without a parent and left unattached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewsGameBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Explicit component, null parent, attachToRoot false.
        return (ItemNewsGameBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_game, null, false, component);
    }

    /**
     * Binds a view that was already inflated from item_news_game.
     */
    public static ItemNewsGameBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNewsGameBinding bind(@NonNull View view,
        @Nullable Object component) {
        // The layout id picks the binding class, which makes the cast hold.
        return (ItemNewsGameBinding) ViewDataBinding.bind(component, view, R.layout.item_news_game);
    }
}
