/*
 * Declares the typed handle for the view_talk_vote_title_content layout: four text views as final
 * fields and a bindable VoteInfoModel. The abstract setter is filled in by the concrete binding,
 * and the getter returns the last stored value. The static inflate and bind overloads route
 * through ViewDataBinding with this layout id and cast the result, using the default
 * DataBindingComponent when none is passed.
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

public abstract class ViewTalkVoteTitleContentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView discussCountView;
    @NonNull
    public final android.widget.TextView createdAtView;
    @NonNull
    public final android.widget.TextView contentView;
    @NonNull
    public final android.widget.TextView titleView;
    @Bindable
    protected VoteInfoModel mVoteInfo;
    /**
     * The parameters are assigned to fields by name, so each view's position in the argument list
     * must match what the concrete constructor passes in that position.
     */
    protected ViewTalkVoteTitleContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView discussCountView
        , android.widget.TextView createdAtView
        , android.widget.TextView contentView
        , android.widget.TextView titleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.discussCountView = discussCountView;
        this.createdAtView = createdAtView;
        this.contentView = contentView;
        this.titleView = titleView;
    }
    /**
     * Implemented by the concrete binding, which decides which model fields reach which views.
     */
    public abstract void setVoteInfo(@Nullable VoteInfoModel voteInfo);
    @Nullable
    public VoteInfoModel getVoteInfo() {
        return mVoteInfo;
    }
    /**
     * Inflates with no parent and no attaching, so the caller must add the returned root to a
     * container.
     */
    @NonNull
    public static ViewTalkVoteTitleContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTalkVoteTitleContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewTalkVoteTitleContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewTalkVoteTitleContentBinding) ViewDataBinding.inflateInternal(inflater, com.renvato.core.R.layout.view_talk_vote_title_content, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ViewTalkVoteTitleContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewTalkVoteTitleContentBinding) ViewDataBinding.inflateInternal(inflater, com.renvato.core.R.layout.view_talk_vote_title_content, null, false, component);
    }
    /**
     * Expects the root view of this layout; the layout id passed along tells the binder which
     * binding class to create.
     */
    public static ViewTalkVoteTitleContentBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewTalkVoteTitleContentBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewTalkVoteTitleContentBinding)bind(component, view, com.renvato.core.R.layout.view_talk_vote_title_content);
    }
}
