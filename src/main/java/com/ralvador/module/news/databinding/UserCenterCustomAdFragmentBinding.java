/*
 * Abstract binding for the custom-ad screen that exposes its RecyclerView and a separate empty
 * view as final fields. The generated subclass finds both and passes them in through the protected
 * constructor. Callers create it from user_center_custom_ad_fragment with the static inflate
 * overloads, or wrap existing views with bind. The overloads without a component pass
 * DataBindingUtil's default component on.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ralvador.module.news.R;

/**
 * Binding of user_center_custom_ad_fragment: the list of custom ad entries and its empty view.
 */
public abstract class UserCenterCustomAdFragmentBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as a plain View, so the layout may use any widget for it.
     */
    @NonNull
    public final View emptyView;

    protected UserCenterCustomAdFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, View emptyView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @NonNull
    public static UserCenterCustomAdFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserCenterCustomAdFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // root is only a parent for layout parameters unless attachToRoot is true, in which case
        // the inflated tree is also added to it.
        return ViewDataBinding.<UserCenterCustomAdFragmentBinding>inflateInternal(inflater, R.layout.user_center_custom_ad_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static UserCenterCustomAdFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static UserCenterCustomAdFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so layout parameters declared on the root element are not applied
        // until the view is added to a parent.
        return ViewDataBinding.<UserCenterCustomAdFragmentBinding>inflateInternal(inflater, R.layout.user_center_custom_ad_fragment, null, false, component);
    }

    public static UserCenterCustomAdFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static UserCenterCustomAdFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (UserCenterCustomAdFragmentBinding) bind(component, view, R.layout.user_center_custom_ad_fragment);
    }
}
