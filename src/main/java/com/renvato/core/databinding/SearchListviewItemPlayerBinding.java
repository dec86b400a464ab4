/*
 * Gives typed access to six views of the search_listview_item_player layout: a divider, three text
 * views, an image view and a relative layout. A caller gets an instance from an inflate overload,
 * which builds the view tree from that layout, or from bind, which wraps a tree already built from
 * it. Each overload without a component argument reads DataBindingUtil's default component and
 * passes it to a deprecated overload. The view fields are set once, by the constructor, and are
 * final.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class SearchListviewItemPlayerBinding extends ViewDataBinding {
    @NonNull
    public final View divider;

    @NonNull
    public final TextView englishName;

    @NonNull
    public final UnifyImageView image;

    @NonNull
    public final TextView info;

    @NonNull
    public final TextView name;

    @NonNull
    public final RelativeLayout relative;

    /**
     * Stores each view argument as given. _localFieldCount goes to ViewDataBinding; the subclass
     * passes 0 because no observable fields are tracked.
     */
    protected SearchListviewItemPlayerBinding(Object _bindingComponent, View _root,
            int _localFieldCount, View divider, TextView englishName, UnifyImageView image,
            TextView info, TextView name, RelativeLayout relative) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.englishName = englishName;
        this.image = image;
        this.info = info;
        this.name = name;
        this.relative = relative;
    }

    @NonNull
    public static SearchListviewItemPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Use this form for list rows. Passing the parent as root with attachToRoot false lets
     * LayoutInflater size the row from the parent's layout params without adding the row to the
     * parent.
     */
    @NonNull
    public static SearchListviewItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchListviewItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemPlayerBinding>inflateInternal(inflater, R.layout.search_listview_item_player, root, attachToRoot, component);
    }

    /**
     * With no parent given, the layout's root gets no parent-generated LayoutParams for its
     * layout_* attributes.
     */
    @Deprecated
    @NonNull
    public static SearchListviewItemPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemPlayerBinding>inflateInternal(inflater, R.layout.search_listview_item_player, null, false, component);
    }

    /**
     * The view should be the root of a tree inflated from search_listview_item_player, since
     * DataBindingUtil matches the binding to that layout.
     */
    public static SearchListviewItemPlayerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchListviewItemPlayerBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (SearchListviewItemPlayerBinding)bind(component, view, R.layout.search_listview_item_player);
    }
}
