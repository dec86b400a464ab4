/*
 * Concrete binding for second_tab_dialog. The constructor finds the views in one pass over the
 * inflated tree, passes them to the parent and schedules a first rebind. Binding state is a single
 * dirty bitmask: invalidateAll sets its one flag, and executeBindings clears it without touching
 * any view, because no expression is bound. setVariable accepts any id, and onFieldChange never
 * reports a change.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renvato.core.R;

public class SecondTabDialogBindingImpl extends SecondTabDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its slot in the bindings array. The root takes slot 0, so
        // slots 1 to 3 here plus the root make the count of 4 passed to mapBindings.
        sViewsWithIds.put(R.id.empty_click_view, 1);
        sViewsWithIds.put(R.id.channl_recyler, 2);
        sViewsWithIds.put(R.id.close, 3);
    }

    public SecondTabDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SecondTabDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the table above: 2 is the RecyclerView, 3 is close, 1 is the empty click
        // view and 0 is the root layout. Changing the table without changing these indices would
        // cast the wrong views.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[2]
            , (View) bindings[3]
            , (View) bindings[1]
            , (LinearLayout) bindings[0]
            );
        // Clears the layout tag on the root, then setRootTag stores this binding on root, and then
        // invalidateAll schedules the first binding pass.
        this.rootLayout.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id, unknown ones included, and stores nothing.
        boolean variableSet = true;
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
        flag 0 (0x1L): invalidateAll
    flag mapping end*/
}
