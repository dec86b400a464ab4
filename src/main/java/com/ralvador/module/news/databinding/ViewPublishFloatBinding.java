/*
 * Abstract binding for the floating publish button layout. It has no view fields, so it only gives
 * typed access to the inflated root through getRoot. The static inflate overloads create the
 * layout with an optional parent, and the bind overloads wrap a root already inflated from
 * view_publish_float. The overloads without a component argument pass DataBindingUtil's default
 * component.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.module.news.R;

/**
 * Binding of view_publish_float, the floating publish button; PublishFloatView adds its root.
 */
public abstract class ViewPublishFloatBinding extends ViewDataBinding {
    /**
     * No views are passed because the layout has no ids the binding tracks.
     */
    protected ViewPublishFloatBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ViewPublishFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPublishFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated button is also added to root; otherwise root only
        // supplies layout parameters.
        return ViewDataBinding.<ViewPublishFloatBinding>inflateInternal(inflater, R.layout.view_publish_float, root, attachToRoot, component);
    }

    @NonNull
    public static ViewPublishFloatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewPublishFloatBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ViewPublishFloatBinding>inflateInternal(inflater, R.layout.view_publish_float, null, false, component);
    }

    public static ViewPublishFloatBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ViewPublishFloatBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of view_publish_float; the result is narrowed to this type.
        return (ViewPublishFloatBinding) bind(component, view, R.layout.view_publish_float);
    }
}
