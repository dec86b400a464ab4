/*
 * Creates the concrete binding for item_main_video_comment. mapBindings places the root in slot 0
 * and the ten views with ids in slots 1 to 10, and the constructor casts each slot and passes them
 * to the parent in order. Under the instance lock, one dirty flag records whether a pass is
 * pending. executeBindings clears it and makes no view changes.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ralvador.module.news.R;

/**
 * Implementation of CommentItemBinding. Every view is found by id; the layout binds no variables.
 */
public class CommentItemBindingImpl extends CommentItemBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of the constructor arguments: comment_layout in slot 1
        // becomes commentLayout, and more_comment_view in slot 10 becomes moreCommentView.
        sViewsWithIds.put(R.id.comment_layout, 1);
        sViewsWithIds.put(R.id.user_layout, 2);
        sViewsWithIds.put(R.id.avatar, 3);
        sViewsWithIds.put(R.id.user_info_layout, 4);
        sViewsWithIds.put(R.id.nickname, 5);
        sViewsWithIds.put(R.id.agree_layout, 6);
        sViewsWithIds.put(R.id.agree_icon, 7);
        sViewsWithIds.put(R.id.agree_count, 8);
        sViewsWithIds.put(R.id.comment_content, 9);
        // Adding an id here also requires raising the slot count passed to mapBindings and adding
        // a matching argument to the constructor.
        sViewsWithIds.put(R.id.more_comment_view, 10);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means invalidateAll; the layout has no variables.
     */
    private long mDirtyFlags = -1L;

    public CommentItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus ten views with ids, so the largest index used, 10, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CommentItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the real view type in the layout; a mismatch throws
        // ClassCastException while the binding is being created.
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[1],
                (android.widget.LinearLayout) bindings[2],
                (com.facebook.drawee.view.SimpleDraweeView) bindings[3],
                (android.widget.LinearLayout) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.LinearLayout) bindings[6],
                (com.facebook.drawee.view.SimpleDraweeView) bindings[7],
                (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[9],
                (android.view.View) bindings[10]);
        // Slot 0 is the root LinearLayout found by its layout tag, not by an id.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass; until it runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only flag bit used in this class; requestRebind then schedules
            // executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 also counts as pending, which covers the moment before invalidateAll
            // first runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables: every id is unknown.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The local copy is not read afterwards; clearing the flag under the lock is what ends
            // the pending state.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the holder sets the views itself.
    }
}
