/*
 * Concrete binding for view_coin_hit_list, created by the mapper when a view's tag matches. The
 * base class collects the nine views with ids plus the root into a ten slot array, and the
 * constructor passes them to the abstract fields. With no variables or expressions, rebinding only
 * sets and clears a dirty flag.
 */
package com.ralvador.data.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.data.R;

public class ViewCoinHitListBindingImpl extends ViewCoinHitListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers start at 1 because slot 0 holds the root ConstraintLayout.
        sViewsWithIds.put(R.id.ranking_bg, 1);
        sViewsWithIds.put(R.id.ranking1, 2);
        sViewsWithIds.put(R.id.ranking, 3);
        sViewsWithIds.put(R.id.ranking2, 4);
        sViewsWithIds.put(R.id.name, 5);
        sViewsWithIds.put(R.id.hit, 6);
        sViewsWithIds.put(R.id.line, 7);
        sViewsWithIds.put(R.id.list, 8);
        sViewsWithIds.put(R.id.header, 9);
    }
    private long dirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ViewCoinHitListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root plus the nine ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ViewCoinHitListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the abstract constructor, so header is first from slot 9, then hit from
        // slot 6.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Removes the layout tag, then setRootTag records this binding on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Every variable id reports success and the value is dropped.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind, since this layout binds nothing;
            // hasPendingBindings then reports false.
            this.dirtyFlags = 0;
        }
    }
}
