/*
 * Binds the subcomment layout through a 7-slot array, where slot 0 is the root and slots 1 to 6
 * hold the views named in the table. The private constructor passes six views to the parent in
 * parameter order and keeps the root LinearLayout to itself. No variables or observed fields
 * exist, so a binding pass does nothing but clear the dirty flag. Access to that flag is
 * synchronized on the instance.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemMainvideoSubcommentBindingImpl extends ItemMainvideoSubcommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because 0 is the root; six ids plus the root give the 7 passed to
        // mapBindings.
        sViewsWithIds.put(com.ralvador.module.news.R.id.commentRelative, 1);
        sViewsWithIds.put(com.ralvador.module.news.R.id.likeButton, 2);
        sViewsWithIds.put(com.ralvador.module.news.R.id.title_layout, 3);
        sViewsWithIds.put(com.ralvador.module.news.R.id.name, 4);
        sViewsWithIds.put(com.ralvador.module.news.R.id.container_pendant, 5);
        sViewsWithIds.put(com.ralvador.module.news.R.id.comment_item_content, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemMainvideoSubcommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemMainvideoSubcommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ordered for the parent constructor: slot 6 (comment_item_content) fills commentContent
        // first, and slot 1 fills commentRelative.
        super(bindingComponent, root, 0
            , (com.ralvador.core.view.TextViewFixTouchConsume) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (com.ralvador.news.view.LikeView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        // The root is cast to LinearLayout, which holds only while the layout's top element is
        // that type.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so it carries no mapping marker.
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Schedules the first pass, which here only resets the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because nothing else marks this binding dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has reset the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable)  {
            // Returns true for any id without storing the value.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flag; there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
