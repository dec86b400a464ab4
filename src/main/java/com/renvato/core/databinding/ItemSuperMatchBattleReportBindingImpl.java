/*
 * Locates the views of item_super_match_battle_report without binding any data: the root and five
 * id-bearing views are mapped into a six-slot array and passed to the base constructor. With no
 * variables, executeBindings writes nothing and only clears the dirty flag.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * 超级赛事战报Item的DataBinding
 */
public class ItemSuperMatchBattleReportBindingImpl extends ItemSuperMatchBattleReportBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root container, and these ids fill slots 1 to 5. comment_layout and
        // tag_view are not listed, so the base class finds those by id itself.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.renvato.core.R.id.divider, 1);
        sViewsWithIds.put(com.renvato.core.R.id.news_item_thumbnails, 2);
        sViewsWithIds.put(com.renvato.core.R.id.super_match_new_title, 3);
        sViewsWithIds.put(com.renvato.core.R.id.news_comment_icon, 4);
        sViewsWithIds.put(com.renvato.core.R.id.news_comment_item_count, 5);
    }

    private long mDirtyFlags = -1L;

    public ItemSuperMatchBattleReportBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the root plus the five mapped ids, and it must cover the highest slot
        // read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSuperMatchBattleReportBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.ralvador.news.view.UnifyImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.ralvador.news.view.UnifyImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Only the root's tag is cleared here; setRootTag then associates this binding with the
        // root view.
        this.containerLayout.setTag(null);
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
        // There are no variables, so any id is ignored while true is returned.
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
}
