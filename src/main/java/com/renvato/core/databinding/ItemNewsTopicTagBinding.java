/*
 * Holds typed references to the views of the item_news_topic_tag layout together with a bindable
 * news model, and offers static factories that either inflate that layout or attach to an already
 * inflated view. Every inflate overload ends in ViewDataBinding.inflateInternal with the same
 * layout id, and both bind overloads end in ViewDataBinding.bind with that id, so the data binding
 * library picks the concrete subclass from it. The model is written only through the abstract
 * setModel, which the subclass implements to mark the views for rebinding, and getModel reads back
 * the stored field.
 */
package com.renvato.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

/**
 * 新闻话题标签Item的DataBinding
 */
public abstract class ItemNewsTopicTagBinding extends ViewDataBinding {
    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final UnifyImageView thumbnailView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final ImageView playIconView;

    @NonNull
    public final ImageView secondIconView;

    @NonNull
    public final TextView videoTimeView;

    @NonNull
    public final RelativeLayout videoLayout;

    /**
     * Written by the subclass's setModel and may be null, in which case the views are bound with
     * empty text and hidden video views.
     */
    @Bindable
    protected NewsGsonModel newsModel;

    /**
     * Subclasses pass the views in exactly this parameter order, taken from their mapped bindings
     * array, so reordering parameters here would silently swap views of the same type, such as the
     * title and description TextViews, without a compile error.
     */
    protected ItemNewsTopicTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      View dividerView, LinearLayout contentLayout, TextView descriptionView,
                                      UnifyImageView thumbnailView, TextView titleView, LinearLayout titleLayout,
                                      ImageView playIconView, ImageView secondIconView, TextView videoTimeView,
                                      RelativeLayout videoLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.contentLayout = contentLayout;
        this.descriptionView = descriptionView;
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        this.titleLayout = titleLayout;
        this.playIconView = playIconView;
        this.secondIconView = secondIconView;
        this.videoTimeView = videoTimeView;
        this.videoLayout = videoLayout;
    }

    @Nullable
    public NewsGsonModel getModel() {
        return newsModel;
    }

    public abstract void setModel(@Nullable NewsGsonModel model);

    @NonNull
    public static ItemNewsTopicTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Goes through the overload that passes a null parent and attachToRoot false, so the
        // returned root is detached and gets no layout params from a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNewsTopicTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplying the parent lets the root's layout params be resolved against it, while
        // attachToRoot false leaves adding the view to the caller.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewsTopicTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemNewsTopicTagBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_topic_tag, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemNewsTopicTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemNewsTopicTagBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_topic_tag, null, false, bindingComponent);
    }

    public static ItemNewsTopicTagBinding bind(@NonNull View view) {
        // Binds an existing view instead of inflating one; the view should be the root of
        // item_news_topic_tag, since that layout id decides which binding is created.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNewsTopicTagBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemNewsTopicTagBinding) bind(bindingComponent, view, com.renvato.core.R.layout.item_news_topic_tag);
    }
}
