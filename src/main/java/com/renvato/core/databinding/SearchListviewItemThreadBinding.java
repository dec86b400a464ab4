/*
 * Gives typed access to five views of the search_listview_item_thread layout: a divider, three
 * text views and a relative layout. It is obtained through the inflate overloads, which build that
 * layout, or through bind, which wraps an already inflated tree of it. The overloads with no
 * component argument resolve DataBindingUtil's default component and forward to the deprecated
 * overloads that take one. The constructor hands each view to a final field, and nothing reassigns
 * them.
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

import com.renvato.core.R;

public abstract class SearchListviewItemThreadBinding extends ViewDataBinding {
    @NonNull
    public final View divider;

    @NonNull
    public final TextView groupTitle;

    @NonNull
    public final RelativeLayout layoutDescribe;

    @NonNull
    public final TextView tvDescribe;

    @NonNull
    public final TextView tvTime;

    /**
     * Copies each view argument into its field unchanged. _localFieldCount passes to
     * ViewDataBinding; the subclass gives 0 since it observes no fields.
     */
    protected SearchListviewItemThreadBinding(Object _bindingComponent, View _root,
            int _localFieldCount, View divider, TextView groupTitle, RelativeLayout layoutDescribe,
            TextView tvDescribe, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.groupTitle = groupTitle;
        this.layoutDescribe = layoutDescribe;
        this.tvDescribe = tvDescribe;
        this.tvTime = tvTime;
    }

    @NonNull
    public static SearchListviewItemThreadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For list rows, pass the parent with attachToRoot false. LayoutInflater then builds
     * LayoutParams from the parent but leaves adding the row to the caller.
     */
    @NonNull
    public static SearchListviewItemThreadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchListviewItemThreadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemThreadBinding>inflateInternal(inflater, R.layout.search_listview_item_thread, root, attachToRoot, component);
    }

    /**
     * Inflates with a null parent and no attachment. The root's layout_* attributes stay without
     * parent LayoutParams.
     */
    @Deprecated
    @NonNull
    public static SearchListviewItemThreadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemThreadBinding>inflateInternal(inflater, R.layout.search_listview_item_thread, null, false, component);
    }

    /**
     * The view should be the root inflated from search_listview_item_thread, since DataBindingUtil
     * resolves the binding by that layout.
     */
    public static SearchListviewItemThreadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchListviewItemThreadBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (SearchListviewItemThreadBinding)bind(component, view, R.layout.search_listview_item_thread);
    }
}
