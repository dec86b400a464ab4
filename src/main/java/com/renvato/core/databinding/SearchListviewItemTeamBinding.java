/*
 * Gives typed access to seven views of the search_listview_item_team layout: five text views, a
 * divider view and an image view. Instances come from the inflate overloads, which inflate that
 * layout, or from bind, which adopts a tree already inflated from it. Overloads that take no
 * component fetch DataBindingUtil's default component and delegate to the deprecated overloads
 * that accept one. All view references arrive through the constructor and stay fixed for the
 * binding's life.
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

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class SearchListviewItemTeamBinding extends ViewDataBinding {
    @NonNull
    public final TextView capacity;

    @NonNull
    public final TextView country;

    @NonNull
    public final TextView court;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView englishName;

    @NonNull
    public final UnifyImageView image;

    @NonNull
    public final TextView name;

    /**
     * Each view argument goes straight into its final field. _localFieldCount is the number of
     * observed fields; the subclass passes 0.
     */
    protected SearchListviewItemTeamBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView capacity, TextView country, TextView court, View divider,
            TextView englishName, UnifyImageView image, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.capacity = capacity;
        this.country = country;
        this.court = court;
        this.divider = divider;
        this.englishName = englishName;
        this.image = image;
        this.name = name;
    }

    /**
     * Inflates without a parent, so the root's layout_* attributes are not turned into parent
     * LayoutParams until the row is added somewhere.
     */
    @NonNull
    public static SearchListviewItemTeamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For adapter rows, pass the parent and false. The row then gets LayoutParams from the parent
     * and is returned unattached, so the list can add it itself.
     */
    @NonNull
    public static SearchListviewItemTeamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SearchListviewItemTeamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemTeamBinding>inflateInternal(inflater, R.layout.search_listview_item_team, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static SearchListviewItemTeamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<SearchListviewItemTeamBinding>inflateInternal(inflater, R.layout.search_listview_item_team, null, false, component);
    }

    /**
     * Expects the root view of a tree built from search_listview_item_team, because
     * DataBindingUtil picks the binding class by that layout.
     */
    public static SearchListviewItemTeamBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SearchListviewItemTeamBinding bind(@NonNull View view,
            @Nullable Object component) {
        return (SearchListviewItemTeamBinding)bind(component, view, R.layout.search_listview_item_team);
    }
}
