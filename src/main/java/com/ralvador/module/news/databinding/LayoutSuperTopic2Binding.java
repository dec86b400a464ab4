/*
 * Holds typed references to twelve views of the layout_super_topic2 layout. Static factories
 * either inflate that layout or wrap a view that is already inflated. Every inflate overload ends
 * in ViewDataBinding.inflateInternal and every bind overload ends in ViewDataBinding.bind, both
 * with the same fixed layout id, and the result is cast to this abstract type. The concrete
 * subclass supplies the view references through the protected constructor.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;
import com.ralvador.news.view.LiveModuleView2;
import com.ralvador.news.view.MatchModuleView2;
import com.ralvador.news.view.danmaku.DanmakuView;

/**
 * No data variables are declared, so callers drive these views directly through the public final
 * fields.
 */
public abstract class LayoutSuperTopic2Binding extends ViewDataBinding {
    @NonNull
    public final DanmakuView danmaku;
    @NonNull
    public final LiveModuleView2 liveModule;
    @NonNull
    public final FrameLayout danmuBtnLayout;
    @NonNull
    public final ImageView danmuCloseIcon;
    @NonNull
    public final LinearLayoutCompat danmuOpenLayout;
    @NonNull
    public final ImageView danmuShowIcon;
    @NonNull
    public final ImageView liveEnterBtn;
    @NonNull
    public final ImageView liveSoundBtn;
    @NonNull
    public final FrameLayout liveSoundLayout;
    @NonNull
    public final MatchModuleView2 matchModule;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final TextView tvTag;

    /**
     * The superclass constructor must run first, as Java requires, and receives _localFieldCount,
     * which the concrete subclass passes as 0. Each view is assigned once here and never
     * reassigned.
     */
    protected LayoutSuperTopic2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , DanmakuView danmaku
        , LiveModuleView2 liveModule
        , FrameLayout danmuBtnLayout
        , ImageView danmuCloseIcon
        , LinearLayoutCompat danmuOpenLayout
        , ImageView danmuShowIcon
        , ImageView liveEnterBtn
        , ImageView liveSoundBtn
        , FrameLayout liveSoundLayout
        , MatchModuleView2 matchModule
        , TextView tvSend
        , TextView tvTag
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.danmaku = danmaku;
        this.liveModule = liveModule;
        this.danmuBtnLayout = danmuBtnLayout;
        this.danmuCloseIcon = danmuCloseIcon;
        this.danmuOpenLayout = danmuOpenLayout;
        this.danmuShowIcon = danmuShowIcon;
        this.liveEnterBtn = liveEnterBtn;
        this.liveSoundBtn = liveSoundBtn;
        this.liveSoundLayout = liveSoundLayout;
        this.matchModule = matchModule;
        this.tvSend = tvSend;
        this.tvTag = tvTag;
    }

    @NonNull
    public static LayoutSuperTopic2Binding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent, which may be null. It routes to the
        // (inflater, bindingComponent) overload, which inflates with no parent and no attachment.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutSuperTopic2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it. With true, the view is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutSuperTopic2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // bindingComponent is typed as a plain Object and may be null. Because the layout id is
        // fixed, every inflate overload produces the same layout.
        return (LayoutSuperTopic2Binding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_super_topic2, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static LayoutSuperTopic2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (LayoutSuperTopic2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_super_topic2, null, false, bindingComponent);
    }

    public static LayoutSuperTopic2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSuperTopic2Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from layout_super_topic2, because that layout id is passed along and
        // the result is cast to this type.
        return (LayoutSuperTopic2Binding)bind(bindingComponent, view, R.layout.layout_super_topic2);
    }
}
