/*
 * Gives typed access to the views of the item_news_base_rl layout and holds the NewsGsonModel that
 * a subclass renders into them. Callers either inflate the layout with an inflate overload or wrap
 * an already inflated view with bind. Both routes hand the work to ViewDataBinding and cast what
 * it returns to this type, so any other type coming back for that layout throws
 * ClassCastException. Once created, the binding is given data through setNewsModel, and the
 * subclass writes it into the views on its next binding pass.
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

import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public abstract class ItemNewsBaseRlBinding extends ViewDataBinding {
    @NonNull
    public final View dividerView;

    @NonNull
    public final AdsRelativeLayout adLayout;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final UnifyImageView thumbImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final TextView videoTimeText;

    @NonNull
    public final RelativeLayout viewLayout;

    /**
     * Starts as null, so getNewsModel returns null until a model has been stored.
     */
    @Bindable
    protected NewsGsonModel newsModel;

    /**
     * Each view arrives already resolved and cast, in this fixed parameter order. Swapping two
     * arguments of the same type, such as firstIcon and secondIcon, still compiles but binds the
     * wrong view. The first three arguments go unchanged to ViewDataBinding.
     */
    protected ItemNewsBaseRlBinding(Object _bindingComponent, View _root, int _localFieldCount, View dividerView, AdsRelativeLayout adLayout, LinearLayout linearLayout, UnifyImageView thumbImage, TextView titleText, RelativeLayout contentLayout, ImageView firstIcon, ImageView secondIcon, TextView videoTimeText, RelativeLayout viewLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.adLayout = adLayout;
        this.linearLayout = linearLayout;
        this.thumbImage = thumbImage;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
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
    public static ItemNewsBaseRlBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewsBaseRlBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object bindingComponent) {
        // With a null parent and attachToParent false, the layout_ attributes on the root are not
        // resolved against any container. Use the parent overload when the row goes into a list.
        return (ItemNewsBaseRlBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_base_rl,
                null, false, bindingComponent);
    }

    @NonNull
    public static ItemNewsBaseRlBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemNewsBaseRlBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        return (ItemNewsBaseRlBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_news_base_rl,
                parent, attachToParent, bindingComponent);
    }

    /**
     * Wraps a view that was already inflated from item_news_base_rl instead of inflating a new
     * one, using the default component.
     */
    public static ItemNewsBaseRlBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemNewsBaseRlBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemNewsBaseRlBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_news_base_rl);
    }

    /**
     * In the implementation shown, this call stores the model, sets a dirty bit and schedules a
     * rebind. The views change on the next binding pass, not inside this call.
     */
    public abstract void setNewsModel(@Nullable NewsGsonModel newsModel);
}
