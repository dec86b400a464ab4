/*
 * Declares the typed handle for the view_player_score_rating layout: three views exposed as final
 * fields and one bindable VoteInfoModel whose setter a concrete subclass supplies. The static
 * inflate and bind overloads all funnel into ViewDataBinding.inflateInternal or bind with that
 * layout id, then cast the result. When no component is given, they fill in the default
 * DataBindingComponent.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.VoteInfoModel;

public abstract class ViewPlayerScoreRatingBinding extends ViewDataBinding {
    @NonNull
    public final com.ralvador.news.view.PlayerScoreRatingItemView ratingItem;
    @NonNull
    public final android.widget.RelativeLayout relativeLayout;
    @NonNull
    public final android.widget.TextView titleView;
    @Bindable
    protected VoteInfoModel mVoteInfo;
    /**
     * The views arrive already found by the subclass and are only stored here; the local field
     * count goes to the base, which uses it to size its observable-field tracking.
     */
    protected ViewPlayerScoreRatingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralvador.news.view.PlayerScoreRatingItemView ratingItem
        , android.widget.RelativeLayout relativeLayout
        , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ratingItem = ratingItem;
        this.relativeLayout = relativeLayout;
        this.titleView = titleView;
    }
    /**
     * The subclass decides how the value reaches the views; getVoteInfo simply returns the stored
     * field.
     */
    public abstract void setVoteInfo(@Nullable VoteInfoModel voteInfo);
    @Nullable
    public VoteInfoModel getVoteInfo() {
        return mVoteInfo;
    }
    /**
     * Builds a detached view tree, with a null parent and no attaching, through the component
     * overload.
     */
    @NonNull
    public static ViewPlayerScoreRatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewPlayerScoreRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewPlayerScoreRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewPlayerScoreRatingBinding) ViewDataBinding.inflateInternal(inflater, com.renvato.core.R.layout.view_player_score_rating, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ViewPlayerScoreRatingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewPlayerScoreRatingBinding) ViewDataBinding.inflateInternal(inflater, com.renvato.core.R.layout.view_player_score_rating, null, false, component);
    }
    /**
     * The view must be the root of a tree inflated from view_player_score_rating, because the
     * layout id passed on selects which binding class is built.
     */
    public static ViewPlayerScoreRatingBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewPlayerScoreRatingBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewPlayerScoreRatingBinding)bind(component, view, com.renvato.core.R.layout.view_player_score_rating);
    }
}
