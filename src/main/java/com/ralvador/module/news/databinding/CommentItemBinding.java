/*
 * Gives typed access to ten views of the item_main_video_comment layout and offers static
 * factories to inflate that layout or attach to an existing view. All overloads end in
 * ViewDataBinding with R.layout.item_main_video_comment. The subclass locates every view and
 * passes them, in one fixed order, to the protected constructor. Code outside the binding fills
 * these views; the binding itself sets no values.
 */
package com.ralvador.module.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvador.module.news.R;

/**
 * Binding of item_main_video_comment, one comment under a video: author, like button and count, the
 * content and the view of its replies.
 */
public abstract class CommentItemBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout commentLayout;

    @NonNull
    public final LinearLayout userLayout;

    /**
     * A Fresco SimpleDraweeView, so the image is usually loaded by passing a URI to Fresco rather
     * than by setting a bitmap.
     */
    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final LinearLayout userInfoLayout;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final LinearLayout agreeLayout;

    /**
     * Also a Fresco SimpleDraweeView; its image is set the same way as the avatar.
     */
    @NonNull
    public final SimpleDraweeView agreeIcon;

    @NonNull
    public final TextView agreeCount;

    @NonNull
    public final TextView commentContent;

    @NonNull
    public final View moreCommentView;

    /**
     * The ten view arguments are positional. The subclass must pass them in exactly this order,
     * because two LinearLayouts or two TextViews in swapped positions would still compile.
     */
    protected CommentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout commentLayout, LinearLayout userLayout, SimpleDraweeView avatar, LinearLayout userInfoLayout, TextView nickname, LinearLayout agreeLayout, SimpleDraweeView agreeIcon, TextView agreeCount, TextView commentContent, View moreCommentView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commentLayout = commentLayout;
        this.userLayout = userLayout;
        this.avatar = avatar;
        this.userInfoLayout = userInfoLayout;
        this.nickname = nickname;
        this.agreeLayout = agreeLayout;
        this.agreeIcon = agreeIcon;
        this.agreeCount = agreeCount;
        this.commentContent = commentContent;
        this.moreCommentView = moreCommentView;
    }

    @NonNull
    public static CommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only provides layout parameters; the caller attaches
        // the returned root itself.
        return ViewDataBinding.<CommentItemBinding>inflateInternal(inflater, R.layout.item_main_video_comment, root, attachToRoot, component);
    }

    @NonNull
    public static CommentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CommentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with a null parent and no attachment, so the root gets no layout parameters
        // from a parent.
        return ViewDataBinding.<CommentItemBinding>inflateInternal(inflater, R.layout.item_main_video_comment, null, false, component);
    }

    public static CommentItemBinding bind(@NonNull View view) {
        // Delegates with the default component, so this works only on a view whose layout is
        // item_main_video_comment.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CommentItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The base lookup chooses the binding class from the layout id; a view from another layout
        // does not produce a CommentItemBinding here.
        return (CommentItemBinding) bind(component, view, R.layout.item_main_video_comment);
    }
}
