/*
 * Builds the HomeTeamGroupBinding for an inflated item_hometeam_group tree: mapBindings finds the
 * six views by id and puts them in an array, and the private constructor casts them and passes
 * them to the base class by position, then tags the root and marks itself dirty. The layout has no
 * variables, so the dirty flag only says whether a rebind is pending; executeBindings clears it
 * and sets no view.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.renvato.core.R;

/**
 * Implementation of HomeTeamGroupBinding for item_hometeam_group. Every view is found by id; the layout
 * binds no variables.
 */
public class ItemHometeamGroupBindingImpl extends HomeTeamGroupBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The numbers fix each view's slot in the bindings array: 1 logo, 2 name, 3 follow tag, 4
        // open/close title, 5 opened view, 6 closed view; slot 0 is the root.
        sViewsWithIds.put(R.id.team_logo, 1);
        sViewsWithIds.put(R.id.team_name, 2);
        sViewsWithIds.put(R.id.follow_tag, 3);
        sViewsWithIds.put(R.id.open_close_title, 4);
        sViewsWithIds.put(R.id.opened_view, 5);
        sViewsWithIds.put(R.id.closed_view, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means invalidateAll; the layout has no variables.
     */
    private long mDirtyFlags = -1L;

    public ItemHometeamGroupBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is one root slot plus the six ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ItemHometeamGroupBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must line up with the map: slot 4 is cast to OpenCloseTitleView because
        // open_close_title maps to 4, and a mismatch throws ClassCastException during
        // construction.
        super(bindingComponent, root, 0,
                (com.ralvador.news.view.UnifyImageView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3],
                (com.ralvador.news.view.OpenCloseTitleView) bindings[4],
                (android.widget.LinearLayout) bindings[5],
                (android.widget.LinearLayout) bindings[6]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag; setRootTag then ties this binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the holder sets the views itself.
    }
}
