/*
 * Gives typed access to the views of the item_news_hot_comment layout and holds the NewsGsonModel
 * meant for them. Unlike the two row bindings, it exposes a comment container and comment text, a
 * titleIcon and an extraLayout, and it has no ad container. Each inflate and bind overload
 * delegates to ViewDataBinding with the item_news_hot_comment resource and casts the result to
 * this type, so any other type coming back throws ClassCastException. Data reaches the views only
 * through the abstract setNewsModel.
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
import com.example.base_module.ui.IconFontTextView;
import com.renvato.core.R;

public abstract class ItemNewsHotCommentBinding extends ViewDataBinding {
    @NonNull
    public final View dividerView;

    @NonNull
    public final LinearLayout commentLayout;

    @NonNull
    public final TextView commentText;

    @NonNull
    public final UnifyImageView thumbImage;

    /**
     * This view is an IconFontTextView held apart from the thumbnail, not a plain TextView title
     * as in the base row.
     */
    @NonNull
    public final IconFontTextView titleIcon;

    @NonNull
    public final LinearLayout extraLayout;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final TextView videoTimeText;

    @NonNull
    public final RelativeLayout viewLayout;

    /**
     * The field starts as null, so getNewsModel returns null until a model has been stored.
     */
    @Bindable
    protected NewsGsonModel newsModel;

    /**
     * Every view comes in already resolved and cast, in this order. commentLayout and extraLayout
     * share a type, as do firstIcon and secondIcon, so swapping either pair still compiles but
     * binds the wrong view.
     */
    protected ItemNewsHotCommentBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerView, LinearLayout commentLayout, TextView commentText, UnifyImageView thumbImage, IconFontTextView titleIcon, LinearLayout extraLayout, ImageView firstIcon, ImageView secondIcon, TextView videoTimeText, RelativeLayout viewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.commentLayout = commentLayout;
        this.commentText = commentText;
        this.thumbImage = thumbImage;
        this.titleIcon = titleIcon;
        this.extraLayout = extraLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.videoTimeText = videoTimeText;
        this.viewLayout = viewLayout;
    }

    @Nullable
    public NewsGsonModel getNewsModel() {
        return newsModel;
    }

    @NonNull
    public static ItemNewsHotCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewsHotCommentBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object bindingComponent) {
        // With a null parent and no attachment, the layout_ attributes on the root are not
        // resolved against any container.
        return (ItemNewsHotCommentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_hot_comment,
                null, false, bindingComponent);
    }

    @NonNull
    public static ItemNewsHotCommentBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewsHotCommentBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemNewsHotCommentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_hot_comment,
                parent, attachToParent, bindingComponent);
    }

    /**
     * Wraps a view already inflated from item_news_hot_comment, using the default component,
     * instead of inflating a new one.
     */
    public static ItemNewsHotCommentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNewsHotCommentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemNewsHotCommentBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_news_hot_comment);
    }

    /**
     * Left abstract; the concrete binding decides how the model reaches these views.
     */
    public abstract void setNewsModel(@Nullable NewsGsonModel newsModel);
}
