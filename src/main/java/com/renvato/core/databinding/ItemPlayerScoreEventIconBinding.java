/*
 * Binding base for item_player_score_event_icon with no view fields and one bindable string,
 * imageUrl, which the concrete subclass writes into the root image view. Every inflate overload
 * reaches ViewDataBinding.inflateInternal with this layout id, and each bind overload reaches
 * ViewDataBinding.bind with it.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public abstract class ItemPlayerScoreEventIconBinding extends ViewDataBinding {
    /**
     * Read through getImageUrl and written only through the subclass's setImageUrl; null is
     * allowed.
     */
    @Bindable
    protected String imageUrl;

    protected ItemPlayerScoreEventIconBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }
    public abstract void setImageUrl(@Nullable String imageUrl);
    @NonNull
    public static ItemPlayerScoreEventIconBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, through the deprecated overload that
        // takes a binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPlayerScoreEventIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ItemPlayerScoreEventIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemPlayerScoreEventIconBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_player_score_event_icon, root, attachToRoot, bindingComponent);
    }
    @Deprecated
    @NonNull
    public static ItemPlayerScoreEventIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemPlayerScoreEventIconBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_player_score_event_icon, null, false, bindingComponent);
    }
    public static ItemPlayerScoreEventIconBinding bind(@NonNull View view) {
        // Wraps an already inflated view of this layout instead of creating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemPlayerScoreEventIconBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemPlayerScoreEventIconBinding)bind(bindingComponent, view, com.renvato.core.R.layout.item_player_score_event_icon);
    }
}
