/*
 * Binds item_news_daren by mapping nine ids to slots 1 to 9 of a 10-slot array, with the root
 * RelativeLayout in slot 0. The constructor passes the nine views to the parent in parameter order
 * and keeps the root privately. The layout declares nothing to bind, so invalidation only sets one
 * flag bit and a binding pass only clears it.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemNewsDarenBindingImpl extends ItemNewsDarenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // For example, R.id.join_text maps to 7, so that view arrives as bindings[7] and becomes
        // the joinText argument.
        sViewsWithIds.put(com.ralvador.module.news.R.id.relative, 1);
        sViewsWithIds.put(com.ralvador.module.news.R.id.team_icon, 2);
        sViewsWithIds.put(com.ralvador.module.news.R.id.title, 3);
        sViewsWithIds.put(com.ralvador.module.news.R.id.desc, 4);
        sViewsWithIds.put(com.ralvador.module.news.R.id.more_team, 5);
        sViewsWithIds.put(com.ralvador.module.news.R.id.linear, 6);
        sViewsWithIds.put(com.ralvador.module.news.R.id.join_text, 7);
        sViewsWithIds.put(com.ralvador.module.news.R.id.user_layout, 8);
        sViewsWithIds.put(com.ralvador.module.news.R.id.line, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemNewsDarenBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: nine mapped views plus the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemNewsDarenBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ordered for the parent constructor: bindings[4] (desc) comes first and bindings[8]
        // (user_layout) comes last.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (com.ralvador.news.view.UnifyImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Slot 0 holds the root, here cast to RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Drops the root's tag after mapping.
        this.mboundView0.setTag(null);

        // Links the root view back to this binding.
        setRootTag(root);
        // Requests the initial pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks pending work.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means a pass has been requested but not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable)  {
            // Reports success for any variable id, although nothing is kept.
            return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag; there is nothing else to update.
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so the answer is always false.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
