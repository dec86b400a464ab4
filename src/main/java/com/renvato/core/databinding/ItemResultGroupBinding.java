/*
 * Typed holder for the five views of the item_result_group layout: an image, three text views and
 * the containing RelativeLayout. It declares no bindable variables, so the views are filled by the
 * code that uses the binding rather than by binding expressions. The static inflate overloads all
 * reach ViewDataBinding.inflateInternal with this layout id, and the bind overloads attach to a
 * view that was already inflated.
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

/**
 * 结果分组Item的DataBinding
 */
public abstract class ItemResultGroupBinding extends ViewDataBinding {
    @NonNull
    public final UnifyImageView imageView;

    @NonNull
    public final TextView joinUserTotalView;

    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView topicTotalView;

    /**
     * The subclass supplies these views positionally from its mapped array, so the order of the
     * three TextView parameters must stay in step with it, or the title and totals would be
     * swapped without a compile error.
     */
    protected ItemResultGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     UnifyImageView imageView, TextView joinUserTotalView, RelativeLayout containerLayout,
                                     TextView titleView, TextView topicTotalView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.joinUserTotalView = joinUserTotalView;
        this.containerLayout = containerLayout;
        this.titleView = titleView;
        this.topicTotalView = topicTotalView;
    }

    @NonNull
    public static ItemResultGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent, using the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemResultGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemResultGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemResultGroupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_result_group, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemResultGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemResultGroupBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_result_group, null, false, bindingComponent);
    }

    public static ItemResultGroupBinding bind(@NonNull View view) {
        // Attaches to an existing root of item_result_group rather than inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemResultGroupBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemResultGroupBinding) bind(bindingComponent, view, com.renvato.core.R.layout.item_result_group);
    }
}
