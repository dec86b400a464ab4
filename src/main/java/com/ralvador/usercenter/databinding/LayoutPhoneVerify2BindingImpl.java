/*
 * Fills LayoutPhoneVerify2Binding from its inflated tree. The id table maps the five form views to
 * slots 1 to 5 of the six-slot array that mapBindings returns, and the root LinearLayout sits at
 * slot 0. The layout has no variables, so the dirty flag only records that a pass is pending. When
 * the form is included in dialog_verify_phone, the outer binding forwards invalidate, pending
 * checks, the lifecycle owner and execute calls down to this one.
 */
package com.ralvador.usercenter.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ralvador.usercenter.R;

/**
 * Implementation of LayoutPhoneVerify2Binding. Every view is found by id; the layout binds no variables.
 */
public class LayoutPhoneVerify2BindingImpl extends LayoutPhoneVerify2Binding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is a slot in the bindings array, and the private constructor reads slots 1
        // to 5 in this order.
        sViewsWithIds.put(R.id.area, 1);
        sViewsWithIds.put(R.id.phone, 2);
        sViewsWithIds.put(R.id.clean, 3);
        sViewsWithIds.put(R.id.verify_code, 4);
        sViewsWithIds.put(R.id.verify, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means invalidateAll; the layout has no variables.
     */
    private long mDirtyFlags = -1L;

    public LayoutPhoneVerify2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the root plus the five views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutPhoneVerify2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.EditText) bindings[2],
                (android.widget.ImageView) bindings[3],
                (android.widget.EditText) bindings[4],
                (android.widget.TextView) bindings[5]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests the first pass, and hasPendingBindings returns true
        // until executeBindings clears it.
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
        // Read and cleared under the lock that invalidateAll uses, so an invalidate that arrives
        // afterwards is kept for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the holder sets the views itself.
    }
}
