/*
 * Builds the player row's binding from an inflated view tree and tracks whether a rebind is
 * pending. The public constructor has mapBindings walk the tree once into a seven-slot array: slot
 * 0 holds the root and slots 1 to 6 hold the views keyed in sViewsWithIds. The private constructor
 * then casts those slots into the inherited fields. There are no variables or observed fields, so
 * a rebind only clears mDirtyFlags.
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

public class SearchListviewItemPlayerBindingImpl extends SearchListviewItemPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.diver, 1);
        sViewsWithIds.put(R.id.relative, 2);
        sViewsWithIds.put(R.id.image, 3);
        sViewsWithIds.put(R.id.name, 4);
        sViewsWithIds.put(R.id.english_name, 5);
        sViewsWithIds.put(R.id.info, 6);
    }

    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Starts at -1L, with all bits set, so hasPendingBindings reports true from creation until
     * executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    public SearchListviewItemPlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private SearchListviewItemPlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (TextView) bindings[5]
            , (UnifyImageView) bindings[3]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on root, so
        // DataBindingUtil.getBinding(root) can return it later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 is set here. Any nonzero value counts as pending, and requestRebind
                // schedules executeBindings instead of running it at once.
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
        // Uses the same lock as invalidateAll and hasPendingBindings, so a flag set by another
        // thread is not lost while bindings run.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
