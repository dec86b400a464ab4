/*
 * Declares the typed handle for the view_topic_discuss_grid_scroll layout. It exposes a frame
 * container, a title, two RecyclerViews and the constraint root as final fields, and holds three
 * bindable values: a VoteInfoModel, a nullable Integer position and a TopicNewsListViewModel. Each
 * value has an abstract setter for the concrete binding and a getter that returns the stored
 * field. The static inflate and bind overloads route through ViewDataBinding with this layout id
 * and cast the result.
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
import com.ralvador.news.viewmodel.TopicNewsListViewModel;

public abstract class ViewTopicDiscussGridScrollBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout containerLayout;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView gridRecycler;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView scrollRecycler;
    @Bindable
    protected VoteInfoModel mVoteInfo;
    /**
     * The position is a boxed Integer, so null means no position was given; code that unboxes it
     * must check for null first.
     */
    @Bindable
    protected Integer mPosition;
    @Bindable
    protected TopicNewsListViewModel mViewModel;
    /**
     * The two RecyclerViews are stored as given, and adapters and layout managers are not set
     * here; each view is matched to its field by parameter position.
     */
    protected ViewTopicDiscussGridScrollBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout containerLayout
        , android.widget.TextView titleView
        , androidx.recyclerview.widget.RecyclerView gridRecycler
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , androidx.recyclerview.widget.RecyclerView scrollRecycler
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.titleView = titleView;
        this.gridRecycler = gridRecycler;
        this.rootLayout = rootLayout;
        this.scrollRecycler = scrollRecycler;
    }
    /**
     * The three setters are independent, and each one may be called in any order before the next
     * binding pass.
     */
    public abstract void setVoteInfo(@Nullable VoteInfoModel voteInfo);
    @Nullable
    public VoteInfoModel getVoteInfo() {
        return mVoteInfo;
    }
    public abstract void setPosition(@Nullable Integer position);
    @Nullable
    public Integer getPosition() {
        return mPosition;
    }
    public abstract void setViewModel(@Nullable TopicNewsListViewModel viewModel);
    @Nullable
    public TopicNewsListViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Creates a detached tree with no parent and no attaching, leaving placement to the caller.
     */
    @NonNull
    public static ViewTopicDiscussGridScrollBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ViewTopicDiscussGridScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ViewTopicDiscussGridScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ViewTopicDiscussGridScrollBinding) ViewDataBinding.inflateInternal(inflater, com.renvato.core.R.layout.view_topic_discuss_grid_scroll, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ViewTopicDiscussGridScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ViewTopicDiscussGridScrollBinding) ViewDataBinding.inflateInternal(inflater, com.renvato.core.R.layout.view_topic_discuss_grid_scroll, null, false, component);
    }
    /**
     * The view must be the root of this layout's tree; the layout id passed on decides which
     * binding class is created.
     */
    public static ViewTopicDiscussGridScrollBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewTopicDiscussGridScrollBinding bind(@NonNull View view, @Nullable Object component) {
        return (ViewTopicDiscussGridScrollBinding)bind(component, view, com.renvato.core.R.layout.view_topic_discuss_grid_scroll);
    }
}
