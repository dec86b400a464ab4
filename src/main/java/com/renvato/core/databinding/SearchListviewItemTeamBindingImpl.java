/*
 * Turns an inflated team row into a binding and keeps a dirty flag for pending rebinds.
 * mapBindings scans the tree once into an eight-slot array: the root goes in slot 0 and the seven
 * ids in sViewsWithIds go in slots 1 to 7. The private constructor casts those slots into the
 * inherited fields in constructor-argument order. No variables or observed fields exist, so
 * executeBindings only resets the flag.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.R;

public class SearchListviewItemTeamBindingImpl extends SearchListviewItemTeamBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.diver, 1);
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.english_name, 4);
        sViewsWithIds.put(R.id.country, 5);
        sViewsWithIds.put(R.id.court, 6);
        sViewsWithIds.put(R.id.capacity, 7);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * -1L sets every bit, so a new binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public SearchListviewItemTeamBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private SearchListviewItemTeamBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (View) bindings[1]
            , (TextView) bindings[4]
            , (UnifyImageView) bindings[2]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag, then setRootTag attaches this binding to root so
        // DataBindingUtil.getBinding(root) finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind once all fields are set.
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
            // Any nonzero value means pending, including the initial -1L and the 0x1L set by
            // invalidateAll.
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
        // Shares the lock of invalidateAll and hasPendingBindings, so the flag reset is not mixed
        // with a concurrent invalidation.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
