/*
 * Declares the typed view holder for the activity_log_off_pre layout, an abstract ViewDataBinding
 * with two final fields, the back image and the button view, which the protected constructor sets
 * once. Every inflate overload ends in inflateInternal with R.layout.activity_log_off_pre. The
 * bind overloads hand an already inflated view to the base bind with the same layout id, so what
 * comes back is the concrete subclass the data binding library maps to that id. The forms without
 * a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.usercenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.usercenter.R;

/**
 * Binding of activity_log_off_pre, the first page of closing an account: back button and the button
 * that goes on.
 */
public abstract class ActivityLogOffPreBinding extends ViewDataBinding {
    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView loginBtn;

    /**
     * The subclass passes in the views it found by id, and _localFieldCount is the number of
     * observable fields the base class tracks, which the implementation sets to 0.
     */
    protected ActivityLogOffPreBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, TextView loginBtn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.back = back;
        this.loginBtn = loginBtn;
    }

    @NonNull
    public static ActivityLogOffPreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLogOffPreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityLogOffPreBinding>inflateInternal(inflater, R.layout.activity_log_off_pre, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLogOffPreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLogOffPreBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null and false, so the inflated root comes back detached and the caller has to
        // place getRoot() itself.
        return ViewDataBinding.<ActivityLogOffPreBinding>inflateInternal(inflater, R.layout.activity_log_off_pre, null, false, component);
    }

    public static ActivityLogOffPreBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLogOffPreBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when the view was inflated from activity_log_off_pre.
        return (ActivityLogOffPreBinding) bind(component, view, R.layout.activity_log_off_pre);
    }
}
