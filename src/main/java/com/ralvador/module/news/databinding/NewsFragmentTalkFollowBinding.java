/*
 * Gives typed access to the swipe-refresh container and the MyRecyclerView of the
 * news_fragment_talk_follow layout. Static factories inflate the layout or wrap an existing view.
 * Every path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that fixed
 * layout id. The concrete subclass fills the two fields through the protected constructor.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.module.news.R;
import com.ralvador.news.view.MyRecyclerView;

public abstract class NewsFragmentTalkFollowBinding extends ViewDataBinding {
    @NonNull
    public final MyRecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The subclass passes recyclerView from slot 2 and refreshLayout from slot 1 of its mapped
     * views, so the parameter order differs from slot order.
     */
    protected NewsFragmentTalkFollowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyRecyclerView recyclerView
        , SwipeRefreshLayout refreshLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static NewsFragmentTalkFollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static NewsFragmentTalkFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only lends layout parameters; with true, the inflated tree
        // is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static NewsFragmentTalkFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (NewsFragmentTalkFollowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.news_fragment_talk_follow, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static NewsFragmentTalkFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent and attachToRoot false mean the returned root has no parent until the
        // caller adds it somewhere.
        return (NewsFragmentTalkFollowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.news_fragment_talk_follow, null, false, bindingComponent);
    }

    public static NewsFragmentTalkFollowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewsFragmentTalkFollowBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must have been inflated from news_fragment_talk_follow, because that layout id
        // is passed along and the result is cast to this type.
        return (NewsFragmentTalkFollowBinding)bind(bindingComponent, view, R.layout.news_fragment_talk_follow);
    }
}
