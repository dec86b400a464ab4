/*
 * Creates the concrete binding for daren_follow_button. mapBindings fills a two-slot array with
 * the root LinearLayout and the follow button, and the constructor passes the button to the
 * parent. A synchronized dirty flag is the only state. It is set by invalidateAll and cleared by
 * executeBindings, which makes no view changes.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ralvador.module.news.R;

/**
 * Implementation of DarenFollowButtonBinding: the root and its follow button, no variables.
 */
public class DarenFollowButtonBindingImpl extends DarenFollowButtonBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // follow_button maps to slot 1 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.follow_button, 1);
    }

    /**
     * The root LinearLayout from slot 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means invalidateAll; the layout has no variables.
     */
    private long mDirtyFlags = -1L;

    public DarenFollowButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root and the single view that has an id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private DarenFollowButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast to TextView must match the type in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag that marked the root for mapping; setRootTag stores the binding on
        // the root separately.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 replaces whatever was there; it is the only bit any method here relies on.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags, including the initial -1, mean a pass is still pending.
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock pairs with the write in invalidateAll, so a pending request
            // is not dropped.
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the holder sets the views itself.
    }
}
