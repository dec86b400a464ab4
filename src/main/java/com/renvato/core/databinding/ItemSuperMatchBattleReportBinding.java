/*
 * Typed holder for the item_super_match_battle_report layout: a container, a divider, a thumbnail,
 * a title and a comment icon with its count, plus a comment block and a tag view. The six core
 * views arrive from the subclass's mapped array, while the other two are looked up with
 * findViewById on the root inside the constructor. It declares no bindable variables, and the
 * static inflate and bind overloads all resolve to this layout id through ViewDataBinding.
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
 * 超级赛事战报Item的DataBinding
 */
public abstract class ItemSuperMatchBattleReportBinding extends ViewDataBinding {
    /** The comment count block and the tag, looked up by id: views this layout version adds. */
    public final View commentLayout;

    public final View tagView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final RelativeLayout containerLayout;

    @NonNull
    public final UnifyImageView commentIconView;

    @NonNull
    public final TextView commentCountView;

    @NonNull
    public final UnifyImageView thumbnailView;

    @NonNull
    public final TextView titleView;

    /**
     * The six view parameters are filled from slots 1, 0, 4, 5, 2 and 3 of the subclass's array,
     * so the order here must match those casts.
     */
    protected ItemSuperMatchBattleReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                View dividerView, RelativeLayout containerLayout, UnifyImageView commentIconView,
                                                TextView commentCountView, UnifyImageView thumbnailView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.containerLayout = containerLayout;
        this.commentIconView = commentIconView;
        this.commentCountView = commentCountView;
        this.thumbnailView = thumbnailView;
        this.titleView = titleView;
        // The lookups run once, after super, and search the root's whole subtree. The results are
        // final, so views added later are not picked up.
        this.commentLayout = _root.findViewById(R.id.comment_layout);
        this.tagView = _root.findViewById(R.id.tag_view);
    }

    @NonNull
    public static ItemSuperMatchBattleReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent, using the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemSuperMatchBattleReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemSuperMatchBattleReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ItemSuperMatchBattleReportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_super_match_battle_report, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemSuperMatchBattleReportBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ItemSuperMatchBattleReportBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_super_match_battle_report, null, false, bindingComponent);
    }

    public static ItemSuperMatchBattleReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemSuperMatchBattleReportBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemSuperMatchBattleReportBinding) bind(bindingComponent, view, com.renvato.core.R.layout.item_super_match_battle_report);
    }
}
