/*
 * Declares the typed holder for a full-screen lottery video layout, whose seven views are fixed
 * once by the subclass constructor. Every static factory reaches ViewDataBinding.inflateInternal
 * or bind with lottery_video_full_layout. The overloads without a component pass DataBindingUtil's
 * default one, so both forms yield the same binding.
 */
package com.ralvador.match.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ralvador.match.R;

/**
 * Binding of lottery_video_full_layout, the full-screen video of a lottery live: the video frame, the
 * floating top and bottom bars, the expert's name layout and the play and back buttons.
 */
public abstract class LotteryVideoFullLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final FrameLayout videoContainer;

    @NonNull
    public final TextView titleText;

    /**
     * The subclass must pass the views in this parameter order. topLayout and bottomLayout share a
     * type, as do playIcon and coverImage, so a swap would compile yet bind the wrong view.
     */
    protected LotteryVideoFullLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout contentLayout, ImageView playIcon, ImageView coverImage, RelativeLayout topLayout, RelativeLayout bottomLayout, FrameLayout videoContainer, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.playIcon = playIcon;
        this.coverImage = coverImage;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.videoContainer = videoContainer;
        this.titleText = titleText;
    }

    @NonNull
    public static LotteryVideoFullLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LotteryVideoFullLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the root is added to the given parent; with false the parent only
        // lends layout params.
        return ViewDataBinding.<LotteryVideoFullLayoutBinding>inflateInternal(inflater, R.layout.lottery_video_full_layout, root, attachToRoot, component);
    }

    @NonNull
    public static LotteryVideoFullLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LotteryVideoFullLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent: the root comes back detached and without parent layout params, for callers
        // that add it themselves.
        return ViewDataBinding.<LotteryVideoFullLayoutBinding>inflateInternal(inflater, R.layout.lottery_video_full_layout, null, false, component);
    }

    public static LotteryVideoFullLayoutBinding bind(@NonNull View view) {
        // The view must be the root of an inflated lottery_video_full_layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LotteryVideoFullLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The runtime's bind returns a general ViewDataBinding, hence the cast to this layout's
        // type.
        return (LotteryVideoFullLayoutBinding) bind(component, view, R.layout.lottery_video_full_layout);
    }
}
