/*
 * Binding for item_feed_recommend_more, a layout with no view fields, so the class only holds the
 * root and offers the usual inflate and bind entry points. Each overload without a component
 * passes DataBindingUtil's default component to its deprecated twin, which calls ViewDataBinding
 * with R.layout.item_feed_recommend_more.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renvato.core.R;

/**
 * Binding of item_feed_recommend_more, the "more accounts" entry at the end of the recommended list.
 */
public abstract class ItemFeedRecommendMoreBinding extends ViewDataBinding {
    /**
     * The only state is the root and the local field count, so a subclass passes just those.
     */
    protected ItemFeedRecommendMoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ItemFeedRecommendMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // attachToRoot true adds the new root to root right away; false only uses root for layout
        // params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFeedRecommendMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemFeedRecommendMoreBinding>inflateInternal(inflater, R.layout.item_feed_recommend_more, root, attachToRoot, component);
    }

    @NonNull
    public static ItemFeedRecommendMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemFeedRecommendMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent means the root is neither attached nor given a parent's layout params.
        return ViewDataBinding.<ItemFeedRecommendMoreBinding>inflateInternal(inflater, R.layout.item_feed_recommend_more, null, false, component);
    }

    public static ItemFeedRecommendMoreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemFeedRecommendMoreBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemFeedRecommendMoreBinding) bind(component, view, R.layout.item_feed_recommend_more);
    }
}
