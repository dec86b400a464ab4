/*
 * Fills the filter sheet binding from an inflated view tree: a static table gives each child view
 * id a slot, mapBindings walks the root into an eight-slot array, and the constructor hands slots
 * 1 to 7 to the base class fields and keeps slot 0, the root layout. The dirty flag starts set and
 * is cleared by the first executeBindings, which sets nothing.
 */
package com.ralvador.match.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ralvador.match.R;

/**
 * Implementation of FragmentMatchFilterModeBinding. Every view is found by id; the layout binds no
 * variables.
 */
public class FragmentMatchFilterModeBindingImpl extends FragmentMatchFilterModeBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // These slot numbers must match the casts in the private constructor; slot 0 stays free
        // for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_button, 1);
        sViewsWithIds.put(R.id.football_check_box, 2);
        sViewsWithIds.put(R.id.basket_check_box, 3);
        sViewsWithIds.put(R.id.electronic_check_box, 4);
        sViewsWithIds.put(R.id.other_check_box, 5);
        sViewsWithIds.put(R.id.flexbox_layout, 6);
        sViewsWithIds.put(R.id.empty_view, 7);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means invalidateAll; the layout has no variables.
     */
    private long mDirtyFlags = -1L;

    public FragmentMatchFilterModeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count: the root plus the seven ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentMatchFilterModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[1],
                (android.widget.CheckBox) bindings[2],
                (android.widget.CheckBox) bindings[3],
                (android.widget.CheckBox) bindings[4],
                (android.widget.CheckBox) bindings[5],
                (android.widget.LinearLayout) bindings[6],
                (android.widget.TextView) bindings[7]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, then setRootTag marks the root with this
        // binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock and the rebind asked for after it, so
            // hasPendingBindings reports true until executeBindings has run.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending: the starting -1 or the 0x1 set by
            // invalidateAll.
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
        // No observable is watched (zero local fields), so returning false schedules no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are read and cleared together under the lock, so an invalidateAll arriving in
            // between is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the holder sets the views itself.
    }
}
