/*
 * Gives typed access to the followButton TextView of the daren_follow_button layout and offers
 * static factories to inflate that layout or attach to an existing view. Each overload ends in
 * ViewDataBinding with R.layout.daren_follow_button. The overloads without a component take the
 * default from DataBindingUtil. The subclass supplies the button through the protected
 * constructor.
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
 * Binding of daren_follow_button, the follow button included in item_daren_userlist.
 */
public abstract class DarenFollowButtonBinding extends ViewDataBinding {
    /**
     * A TextView, so the button's label and click handling are set on it directly by the caller.
     */
    @NonNull
    public final android.widget.TextView followButton;

    /**
     * Invoked by the subclass with the button already found; _localFieldCount is the number of
     * observable fields the base tracks.
     */
    protected DarenFollowButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView followButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.followButton = followButton;
    }

    @NonNull
    public static DarenFollowButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the DataBindingUtil default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DarenFollowButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the result is added to root; otherwise root only lends layout
        // parameters.
        return ViewDataBinding.<DarenFollowButtonBinding>inflateInternal(inflater, R.layout.daren_follow_button, root, attachToRoot, component);
    }

    @NonNull
    public static DarenFollowButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DarenFollowButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with no parent to supply layout parameters.
        return ViewDataBinding.<DarenFollowButtonBinding>inflateInternal(inflater, R.layout.daren_follow_button, null, false, component);
    }

    public static DarenFollowButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DarenFollowButtonBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view came from daren_follow_button, because the base lookup is
        // keyed by that layout id.
        return (DarenFollowButtonBinding) bind(component, view, R.layout.daren_follow_button);
    }
}
