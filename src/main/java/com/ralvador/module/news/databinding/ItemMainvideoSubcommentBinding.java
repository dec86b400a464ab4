/*
 * Declares the view fields for the item_mainvideo_subcomment layout and the static ways to obtain
 * an instance. A subclass resolves the six views and passes them to the protected constructor,
 * which stores them in final fields. Each inflate or bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. The overloads
 * without a component fill in DataBindingUtil.getDefaultComponent().
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;

public abstract class ItemMainvideoSubcommentBinding extends ViewDataBinding {

    @NonNull
    public final com.ralvador.core.view.TextViewFixTouchConsume commentContent;

    @NonNull
    public final android.widget.RelativeLayout commentRelative;

    @NonNull
    public final android.widget.LinearLayout containerPendant;

    @NonNull
    public final com.ralvador.news.view.LikeView likeButton;

    @NonNull
    public final android.widget.TextView name;

    @NonNull
    public final android.widget.LinearLayout titleLayout;

    /**
     * Only stores what the subclass passes; the parameter order here is the contract the
     * subclass's super call must match.
     */
    protected ItemMainvideoSubcommentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralvador.core.view.TextViewFixTouchConsume commentContent
        , android.widget.RelativeLayout commentRelative
        , android.widget.LinearLayout containerPendant
        , com.ralvador.news.view.LikeView likeButton
        , android.widget.TextView name
        , android.widget.LinearLayout titleLayout
    ) {
        // The count tells the base class how many observable fields to track for this layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.commentContent = commentContent;
        this.commentRelative = commentRelative;
        this.containerPendant = containerPendant;
        this.likeButton = likeButton;
        this.name = name;
        this.titleLayout = titleLayout;
    }

    /**
     * Inflates under the given parent; with attachToRoot true the new view is added to that parent
     * at once. The cast holds because the layout id resolves to a binding of this type.
     */
    @Deprecated
    @NonNull
    public static ItemMainvideoSubcommentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return (ItemMainvideoSubcommentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_mainvideo_subcomment, root, attachToRoot, component);
    }

    @NonNull
    public static ItemMainvideoSubcommentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMainvideoSubcommentBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the two-argument form, which passes a null parent and attachToRoot false,
        // so the caller must attach the returned root itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemMainvideoSubcommentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return (ItemMainvideoSubcommentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_mainvideo_subcomment, null, false, component);
    }

    /**
     * For a view that is already inflated; it must be the root of item_mainvideo_subcomment or the
     * lookup by layout id does not match.
     */
    public static ItemMainvideoSubcommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemMainvideoSubcommentBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Passes the caller's component through, which may be null.
        return (ItemMainvideoSubcommentBinding) ViewDataBinding.bind(component, view, R.layout.item_mainvideo_subcomment);
    }
}
