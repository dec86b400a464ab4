/*
 * Implements the voted-item binding for a layout without binding expressions. The constructor
 * resolves six views that have ids, plus the LinearLayout root, into fields; every later binding
 * pass only clears the pending flag. setVariable stores nothing, and onFieldChange reports no
 * change because no fields are observed.
 */
package com.renvato.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public class ItemVoteVotedBindingImpl extends ItemVoteVotedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 6 hold progress_bar, percent, option, select, normal and vote_bottom_divider;
        // slot 0 is the root, which gives the seven-slot array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 1);
        sViewsWithIds.put(R.id.percent, 2);
        sViewsWithIds.put(R.id.option, 3);
        sViewsWithIds.put(R.id.select, 4);
        sViewsWithIds.put(R.id.normal, 5);
        sViewsWithIds.put(R.id.vote_bottom_divider, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ItemVoteVotedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemVoteVotedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 (normal) becomes normalView, 3 optionView, 2 percentView, 1 progressBar, 4
        // selectView and 6 dividerView, in the superclass parameter order.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists, so invalidating just makes hasPendingBindings return true
                // until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Returns true for any id and keeps no value.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
