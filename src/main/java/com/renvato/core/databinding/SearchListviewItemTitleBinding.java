/*
 * Gives typed access to six views of the search_listview_item_title layout: four plain views, a
 * text view and a DrawableRightCenterTextView stored as more. Callers get it from the inflate
 * overloads, which create that layout, or from bind, which wraps a tree already created from it.
 * Overloads without a component take DataBindingUtil's default component and pass it to the
 * deprecated overloads that accept one. The constructor sets each view field once.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.DrawableRightCenterTextView;
import com.renvato.core.R;

public abstract class SearchListviewItemTitleBinding extends ViewDataBinding {
    @NonNull
    public final View diver;

    @NonNull
    public final View diver1;

    @NonNull
    public final View diver2;

    @NonNull
    public final View diverBottom;

    @NonNull
    public final DrawableRightCenterTextView more;

    @NonNull
    public final TextView text;

    /**
     * Assigns each view argument to its final field in the order given. _localFieldCount is
     * forwarded to ViewDataBinding, and the subclass passes 0.
     */
    protected SearchListviewItemTitleBinding(Object _bindingComponent, View _root,
            int _localFieldCount, View diver, View diver1, View diver2, View diverBottom,
            DrawableRightCenterTextView more, TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.diver = diver;
        this.diver1 = diver1;
        this.diver2 = diver2;
        this.diverBottom = diverBottom;
        this.more = more;
        this.text = text;
    }

    /**
     * Builds the layout with no parent, so no parent LayoutParams are created from the root's
     * layout_* attributes.
     */
    @NonNull
    public static SearchListviewItemTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passing a list's parent with attachToRoot false gives the row the parent's LayoutParams
     * without attaching it.
     */
    @NonNull
    public static SearchListviewItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchListviewItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemTitleBinding>inflateInternal(inflater, R.layout.search_listview_item_title, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SearchListviewItemTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemTitleBinding>inflateInternal(inflater, R.layout.search_listview_item_title, null, false, component);
    }

    /**
     * Works only on a view inflated as the root of search_listview_item_title, because
     * DataBindingUtil chooses the binding by that layout.
     */
    public static SearchListviewItemTitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchListviewItemTitleBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (SearchListviewItemTitleBinding)bind(component, view, R.layout.search_listview_item_title);
    }
}
