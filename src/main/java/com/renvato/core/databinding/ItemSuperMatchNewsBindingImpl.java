/*
 * Concrete binding for item_super_match_news. The static table maps view ids to array slots,
 * mapBindings fills a six-slot array from the inflated tree, and the private constructor casts
 * each slot and hands it to the superclass. The layout has no variables, so the dirty flag only
 * records that one refresh is due, and executeBindings clears it without touching any view.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public class ItemSuperMatchNewsBindingImpl extends ItemSuperMatchNewsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indices into the array mapBindings returns and must match the casts in
        // the private constructor; slot 0 is the root layout, which needs no id entry, so the size
        // passed below is 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.super_match_new_title, 2);
        sViewsWithIds.put(R.id.news_comment_icon, 3);
        sViewsWithIds.put(R.id.news_comment_item_count, 4);
        sViewsWithIds.put(R.id.news_item_thumbnails, 5);
    }

    public ItemSuperMatchNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSuperMatchNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.ralvador.news.view.UnifyImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.ralvador.news.view.UnifyImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the tag that mapBindings read from the root view, after which setRootTag
        // associates this binding with that view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this layout uses; any nonzero value makes
                // hasPendingBindings return true until executeBindings resets it to 0.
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
        boolean variableSet = true;
            // No variable is declared for this layout, so nothing is stored and the result is true
            // for any id.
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
}
