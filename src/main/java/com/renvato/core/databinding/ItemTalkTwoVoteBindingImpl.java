/*
 * Concrete binding for item_talk_two_vote. The id table assigns slots 1 to 4, mapBindings fills a
 * five-slot array from the inflated tree, and the constructor passes the four children to the
 * superclass while keeping the root in mboundView0. With no variables, the dirty flag only marks
 * one pending refresh until executeBindings clears it.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.R;

public class ItemTalkTwoVoteBindingImpl extends ItemTalkTwoVoteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayoutCompat, so the array size of 5 passed below covers it
        // plus these four ids.
        sViewsWithIds.put(R.id.mTalkHeadView, 1);
        sViewsWithIds.put(R.id.mTalkTwoVoteTitleView, 2);
        sViewsWithIds.put(R.id.mProgressView, 3);
        sViewsWithIds.put(R.id.line, 4);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ItemTalkTwoVoteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemTalkTwoVoteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (com.ralvador.news.view.TopicHotDiscussProgressView) bindings[3]
            , (com.ralvador.news.view.TalkHeadView) bindings[1]
            , (com.ralvador.news.view.TalkTwoVoteTitleView) bindings[2]
            );
        // The root is kept here because the superclass exposes only the four children; its tag is
        // cleared once mapping is done.
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero flag keeps hasPendingBindings true until executeBindings resets it
                // to 0.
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
        // No variable is declared, so nothing is stored, and the method returns true for every id.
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
