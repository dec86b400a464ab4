/*
 * Builds the user row's binding from an inflated tree and tracks pending rebinds. mapBindings
 * fills a two-slot array, with the root LinearLayout in slot 0 and the grid view in slot 1, and
 * the private constructor casts both into the inherited fields. There are no variables or observed
 * fields, so executeBindings only clears the flag.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public class SearchListviewItemUserBindingImpl extends SearchListviewItemUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only one id is mapped. The root needs no entry because mapBindings always puts it in
        // slot 0.
        sViewsWithIds.put(R.id.grid, 1);
    }

    /**
     * -1L means all bits are set, so the binding reports pending work until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;

    public SearchListviewItemUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SearchListviewItemUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GridView) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // The root is the container field itself, so its tag is cleared through container before
        // setRootTag stores this binding on root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Shares the lock of invalidateAll and hasPendingBindings, so a concurrent invalidation is
        // not overwritten halfway.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
