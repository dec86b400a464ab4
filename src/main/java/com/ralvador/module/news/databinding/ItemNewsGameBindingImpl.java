/*
 * Binds item_news_game through an 8-slot array: the root LinearLayout sits in slot 0 and seven ids
 * map to slots 1 to 7. The constructor hands the seven views to the parent in its parameter order
 * and keeps the root privately. With no variables or observed fields, the dirty-flag methods only
 * record whether a pass is pending, and the pass itself clears that record.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemNewsGameBindingImpl extends ItemNewsGameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.btn_enter maps to 6, so bindings[6] is passed first as btnEnter.
        sViewsWithIds.put(com.ralvador.module.news.R.id.title, 1);
        sViewsWithIds.put(com.ralvador.module.news.R.id.icon, 2);
        sViewsWithIds.put(com.ralvador.module.news.R.id.content, 3);
        sViewsWithIds.put(com.ralvador.module.news.R.id.count_down, 4);
        sViewsWithIds.put(com.ralvador.module.news.R.id.jump_enter, 5);
        sViewsWithIds.put(com.ralvador.module.news.R.id.btn_enter, 6);
        sViewsWithIds.put(com.ralvador.module.news.R.id.line, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemNewsGameBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven mapped views plus the root make 8 slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemNewsGameBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's parameters, not slot numbers: 6, 3, 4, 2, 5, 7, 1.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.ralvador.news.view.UnifyImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        // The cast to LinearLayout fails if the layout's top element is another type.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the mapping tag from the root.
        this.mboundView0.setTag(null);

        // Lets a later lookup on the root view return this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Pending while the flag is non-zero.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable)  {
            // Accepts every id and stores nothing.
            return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field change can trigger a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
