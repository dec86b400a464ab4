/*
 * Builds the title row's binding from an inflated tree whose root is a LinearLayout, and keeps a
 * flag for pending rebinds. mapBindings walks the tree once into a seven-slot array: slot 0 is the
 * root and slots 1 to 6 follow sViewsWithIds. The private constructor casts those slots into the
 * inherited fields. No variables or observed fields are bound, so executing the bindings only
 * zeroes mDirtyFlags.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.view.DrawableRightCenterTextView;
import com.renvato.core.R;

public class SearchListviewItemTitleBindingImpl extends SearchListviewItemTitleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.diver, 1);
        sViewsWithIds.put(R.id.diver1, 2);
        sViewsWithIds.put(R.id.diver2, 3);
        sViewsWithIds.put(R.id.text, 4);
        sViewsWithIds.put(R.id.more, 5);
        sViewsWithIds.put(R.id.diver_bottom, 6);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1L has every bit set, which makes a fresh binding report pending bindings until
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public SearchListviewItemTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SearchListviewItemTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (View) bindings[2]
            , (View) bindings[3]
            , (View) bindings[6]
            , (DrawableRightCenterTextView) bindings[5]
            , (TextView) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag so that setRootTag can store this binding on root, where
        // DataBindingUtil.getBinding(root) looks for it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, after all fields are set, to mark the binding dirty and request its first
        // rebind.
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
            // Returns true for any nonzero value, covering both the initial -1L and the 0x1L from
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
        // Synchronised like invalidateAll, so an invalidation cannot interleave with the reset.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
