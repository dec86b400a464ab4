/*
 * Creates the concrete binding for the item_news_sign layout. mapBindings finds the root
 * LinearLayout and seven views by id and places them in an eight-slot array. The constructor casts
 * slots 1 to 7, in slot order, and passes them to the ItemNewsSignBinding constructor. The only
 * mutable state is a dirty flag under the instance lock: invalidateAll sets it and schedules a
 * rebind, and executeBindings clears it without changing any view.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ralvador.module.news.R;

/**
 * Implementation of ItemNewsSignBinding for item_news_sign. Every view is found by id; the layout binds
 * no variables.
 */
public class ItemNewsSignBindingImpl extends ItemNewsSignBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers set the argument order: label in slot 1 is the first view passed to the
        // superclass, and title_text in slot 7 is the last.
        sViewsWithIds.put(R.id.label, 1);
        sViewsWithIds.put(R.id.content_text, 2);
        sViewsWithIds.put(R.id.count_text, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(R.id.action_text, 5);
        sViewsWithIds.put(R.id.divider, 6);
        // A new id here also needs a larger slot count in mapBindings and a matching cast in the
        // constructor.
        sViewsWithIds.put(R.id.title_text, 7);
    }

    /**
     * The root LinearLayout, taken from slot 0.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means invalidateAll; the layout has no variables.
     */
    private long mDirtyFlags = -1L;

    public ItemNewsSignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus seven views with ids, so index 7 fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemNewsSignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is cast to com.ralvador.news.view.UnifyImageView and the others to TextView or
        // View; each cast must match the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3],
                (com.ralvador.news.view.UnifyImageView) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.view.View) bindings[6],
                (android.widget.TextView) bindings[7]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag that identified the root for mapping; the binding itself is stored
        // by setRootTag.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single flag bit this class uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The initial -1 also counts as pending, so a check before invalidateAll still reports
            // true.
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
            // Zeroing the flags under the lock is what ends the pending state; no view is updated
            // in this pass.
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the holder sets the views itself.
    }
}
