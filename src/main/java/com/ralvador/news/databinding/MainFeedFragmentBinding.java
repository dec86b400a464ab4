package com.ralvador.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.news.R;

/**
 * Binding of fragment_main_feed, the feed page: MainFeedFragmentBase looks its views up from the root.
 */
public abstract class MainFeedFragmentBinding extends ViewDataBinding {
    protected MainFeedFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static MainFeedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainFeedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<MainFeedFragmentBinding>inflateInternal(inflater, R.layout.fragment_main_feed, root, attachToRoot, component);
    }

    @NonNull
    public static MainFeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MainFeedFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<MainFeedFragmentBinding>inflateInternal(inflater, R.layout.fragment_main_feed, null, false, component);
    }

    public static MainFeedFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MainFeedFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (MainFeedFragmentBinding) bind(component, view, R.layout.fragment_main_feed);
    }
}
