/*
 * Holds the views of the item_hot_topic layout: a header with a title and a "more" view, a content
 * layout, four fixed topic slots of a layout, an icon and a text each, and two split-line views.
 * The fifteen @NonNull views arrive through the protected constructor from a subclass, while the
 * constructor itself looks up the two split views on the root. Getting the binding goes through
 * the same inflate and bind overloads as the other row bindings, each naming
 * R.layout.item_hot_topic.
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
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

/**
 * Binding of the item_hot_topic row (hot topics of the feed): a title with a "more" link and up to
 * four topic rows, each with an optional icon and its text. HotTopicHolder fills the views.
 */
public abstract class HotTopicBinding extends ViewDataBinding {
    /** The row's top and bottom split lines, looked up by id. */
    public final View mainSplit;

    /**
     * Null when the layout has no view with id split, since findViewById returns null for a
     * missing id; check before use.
     */
    public final View split;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView moreView;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Slot n is the triple topicLayoutN, topicIconN, topicTvN; the numbered fields run in
     * parallel, so code that fills slot 2 must use the three fields ending in 2.
     */
    @NonNull
    public final LinearLayout topicLayout1;

    @NonNull
    public final UnifyImageView topicIcon1;

    @NonNull
    public final TextView topicTv1;

    @NonNull
    public final LinearLayout topicLayout2;

    @NonNull
    public final UnifyImageView topicIcon2;

    @NonNull
    public final TextView topicTv2;

    @NonNull
    public final LinearLayout topicLayout3;

    @NonNull
    public final UnifyImageView topicIcon3;

    @NonNull
    public final TextView topicTv3;

    @NonNull
    public final LinearLayout topicLayout4;

    @NonNull
    public final UnifyImageView topicIcon4;

    @NonNull
    public final TextView topicTv4;

    protected HotTopicBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleTv, TextView moreView, LinearLayout contentLayout, LinearLayout topicLayout1, UnifyImageView topicIcon1, TextView topicTv1, LinearLayout topicLayout2, UnifyImageView topicIcon2, TextView topicTv2, LinearLayout topicLayout3, UnifyImageView topicIcon3, TextView topicTv3, LinearLayout topicLayout4, UnifyImageView topicIcon4, TextView topicTv4) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleTv = titleTv;
        this.moreView = moreView;
        this.contentLayout = contentLayout;
        this.topicLayout1 = topicLayout1;
        this.topicIcon1 = topicIcon1;
        this.topicTv1 = topicTv1;
        this.topicLayout2 = topicLayout2;
        this.topicIcon2 = topicIcon2;
        this.topicTv2 = topicTv2;
        this.topicLayout3 = topicLayout3;
        this.topicIcon3 = topicIcon3;
        this.topicTv3 = topicTv3;
        this.topicLayout4 = topicLayout4;
        this.topicIcon4 = topicIcon4;
        this.topicTv4 = topicTv4;
        // These two are not passed in; each is searched for by id in the root's view tree, and
        // findViewById returns the first match or null.
        this.mainSplit = _root.findViewById(R.id.main_split);
        this.split = _root.findViewById(R.id.split);
    }

    @NonNull
    public static HotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Passes R.layout.item_hot_topic to inflateInternal, which inflates that layout and
        // returns the binding built for that layout id.
        return ViewDataBinding.<HotTopicBinding>inflateInternal(inflater, R.layout.item_hot_topic, root, attachToRoot, component);
    }

    @NonNull
    public static HotTopicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HotTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<HotTopicBinding>inflateInternal(inflater, R.layout.item_hot_topic, null, false, component);
    }

    public static HotTopicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HotTopicBinding bind(@NonNull View view, @Nullable Object component) {
        return (HotTopicBinding) bind(component, view, R.layout.item_hot_topic);
    }
}
