/*
 * Exposes the icon, name, description and linear layout views of item_feed_recommend and offers
 * the usual ways to get a binding: inflate the layout, with or without a parent, or bind to a view
 * already inflated from it. The protected constructor takes the four views, set once, from a
 * subclass such as ItemFeedRecommendBindingImpl that found them by id. Each inflate and bind
 * overload names R.layout.item_feed_recommend.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

/**
 * Binding of item_feed_recommend, one recommended account: icon, name, intro and the follow button
 * layout. FollowViewHolder fills the views.
 */
public abstract class ItemFeedRecommendBinding extends ViewDataBinding {
    @NonNull
    public final UnifyImageView iconView;

    @NonNull
    public final TextView nameView;

    @NonNull
    public final TextView descView;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * The four view parameters must keep this order, since the subclass passes them by position
     * from its bindings array, slots 1 to 4.
     */
    protected ItemFeedRecommendBinding(Object _bindingComponent, View _root, int _localFieldCount, UnifyImageView iconView, TextView nameView, TextView descView, LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.nameView = nameView;
        this.descView = descView;
        this.linearLayout = linearLayout;
    }

    @NonNull
    public static ItemFeedRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, which is null unless one was set
        // with setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFeedRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemFeedRecommendBinding>inflateInternal(inflater, R.layout.item_feed_recommend, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFeedRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFeedRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent the root gets no layout params from one and is not attached; the caller
        // adds it to a container.
        return ViewDataBinding.<ItemFeedRecommendBinding>inflateInternal(inflater, R.layout.item_feed_recommend, null, false, component);
    }

    public static ItemFeedRecommendBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFeedRecommendBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemFeedRecommendBinding) bind(component, view, R.layout.item_feed_recommend);
    }
}
