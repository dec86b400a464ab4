/*
 * Concrete binding for item_group_banner. It finds the root ConstraintLayout and three child views
 * in one mapBindings pass, passes the children to ItemGroupBannerBinding, and marks itself dirty.
 * There are no variables and no expressions, so setVariable stores nothing and executeBindings
 * only resets mDirtyFlags.
 */
package com.ralvador.group.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.group.R;
import com.ralvador.news.view.UnifyImageView;

public class ItemGroupBannerBindingImpl extends ItemGroupBannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 belongs to the root, so these ids take slots 1 to 3, and the array passed to
        // mapBindings has size 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mBannerBgPic, 1);
        sViewsWithIds.put(R.id.mTopicName, 2);
        sViewsWithIds.put(R.id.mTopicDes, 3);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    public ItemGroupBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemGroupBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots do not follow constructor order: topicDes comes from bindings[3] and topicName
        // from bindings[2], matching R.id.mTopicDes and R.id.mTopicName above.
        super(bindingComponent, root, 0
            , (UnifyImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Removes the layout tag from the root after mapping. setRootTag then stores this binding
        // on the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero, so hasPendingBindings returns true until executeBindings runs.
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
        // Returns true for every variableId and stores nothing, since this layout declares no
        // variables.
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
}
