/*
 * Gives typed access to the six views of the item_hometeam_group layout and builds the binding in
 * two ways: by inflating the layout anew or by attaching to a view already inflated from it. The
 * fields are final and set once by the protected constructor, which a subclass such as
 * ItemHometeamGroupBindingImpl calls with the views it found by id. Every inflate and bind
 * overload ends in a ViewDataBinding call that names R.layout.item_hometeam_group, so the result
 * always matches this layout.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.news.view.OpenCloseTitleView;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

/**
 * Binding of the item_hometeam_group row (a home team group of the feed): the team logo and name, the
 * follow tag, and the open/close title with the views shown when the group is opened or closed.
 */
public abstract class HomeTeamGroupBinding extends ViewDataBinding {
    @NonNull
    public final UnifyImageView teamLogo;

    @NonNull
    public final TextView teamName;

    @NonNull
    public final TextView followTag;

    @NonNull
    public final OpenCloseTitleView openCloseTitle;

    @NonNull
    public final LinearLayout openedView;

    @NonNull
    public final LinearLayout closedView;

    /**
     * _localFieldCount is the number of observable fields the binding tracks; the subclass shown
     * passes 0, since the layout binds no variables.
     */
    protected HomeTeamGroupBinding(Object _bindingComponent, View _root, int _localFieldCount, UnifyImageView teamLogo, TextView teamName, TextView followTag, OpenCloseTitleView openCloseTitle, LinearLayout openedView, LinearLayout closedView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.teamLogo = teamLogo;
        this.teamName = teamName;
        this.followTag = followTag;
        this.openCloseTitle = openCloseTitle;
        this.openedView = openedView;
        this.closedView = closedView;
    }

    @NonNull
    public static HomeTeamGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the app-wide default component, which is null unless
        // DataBindingUtil.setDefaultComponent was called.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeTeamGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HomeTeamGroupBinding>inflateInternal(inflater, R.layout.item_hometeam_group, root, attachToRoot, component);
    }

    @NonNull
    public static HomeTeamGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HomeTeamGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the root gets no layout params from a
        // parent and the caller must add it to a container.
        return ViewDataBinding.<HomeTeamGroupBinding>inflateInternal(inflater, R.layout.item_hometeam_group, null, false, component);
    }

    public static HomeTeamGroupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HomeTeamGroupBinding bind(@NonNull View view, @Nullable Object component) {
        return (HomeTeamGroupBinding) bind(component, view, R.layout.item_hometeam_group);
    }
}
