/*
 * Abstract binding for the plain recommendation card that exposes its close button and entry list
 * as final fields; the generated subclass fills them. Callers get an instance only through the
 * static methods. The inflate overloads build item_recomend_nomal, with or without a parent, and
 * the bind overloads wrap a view already inflated from it. The overloads that take no component
 * pass DataBindingUtil's default component to their deprecated counterparts.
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
import com.ralvador.module.news.R;

/**
 * Binding of item_recomend_nomal, the plain recommendation card of the feed: close button and the list
 * of entries.
 */
public abstract class ItemRecomendNomalBinding extends ViewDataBinding {
    @NonNull
    public final ImageView closeView;

    @NonNull
    public final LinearLayout listContainer;

    /**
     * _localFieldCount is the number of observable fields the binding watches; the two views
     * arrive already found by the subclass.
     */
    protected ItemRecomendNomalBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView closeView, LinearLayout listContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeView = closeView;
        this.listContainer = listContainer;
    }

    @NonNull
    public static ItemRecomendNomalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless the app has set
        // one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRecomendNomalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters for the inflated card;
        // with true, the card is also added to root.
        return ViewDataBinding.<ItemRecomendNomalBinding>inflateInternal(inflater, R.layout.item_recomend_nomal, root, attachToRoot, component);
    }

    @NonNull
    public static ItemRecomendNomalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemRecomendNomalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so layout parameters declared on the root element are not
        // applied until the view is added somewhere.
        return ViewDataBinding.<ItemRecomendNomalBinding>inflateInternal(inflater, R.layout.item_recomend_nomal, null, false, component);
    }

    public static ItemRecomendNomalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRecomendNomalBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of an item_recomend_nomal layout.
        return (ItemRecomendNomalBinding) bind(component, view, R.layout.item_recomend_nomal);
    }
}
