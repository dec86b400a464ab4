/*
 * Binds a vote-info model to a layout with a title text, a container layout and a grid frame, and
 * uses the model's unfold flag to choose which of the container and the grid frame is visible.
 * Setting the model, directly or through setVariable with the model id, stores it, sets dirty bit
 * 0x1 and requests a rebind. executeBindings later copies and clears the dirty bits under a lock.
 * It applies the text and the visibilities only when bit 0x1 or the full-rebind bit 0x8 is set.
 * Position and view model are stored, but the binding pass never reads them.
 */
package com.renvato.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ViewTopicDiscussGridScrollBindingImpl extends ViewTopicDiscussGridScrollBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have ids but no binding expressions get fixed slots 4 to 6 in the array that
        // mapBindings fills; the constructor casts slots 0 to 3 by index as well.
        sViewsWithIds.put(R.id.mRecyclerViewLayout, 4);
        sViewsWithIds.put(R.id.mLeftRecyclerView, 5);
        sViewsWithIds.put(R.id.mRightRecyclerView, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout2;
    @NonNull
    private final android.widget.FrameLayout gridFrame;

    public ViewTopicDiscussGridScrollBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 sizes the array mapBindings returns: the highest slot, 6, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewTopicDiscussGridScrollBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // handle and returns false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            );
        // Tags are nulled once the views have been mapped, so the views carry no leftover tag
        // values.
        this.containerLayout.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.gridFrame = (android.widget.FrameLayout) bindings[1];
        this.gridFrame.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views reflect the current model, which is null at this
        // point.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces any pending bits with the full-rebind bit;
                // mask 0x9 in executeBindings includes it, so text and visibility are recomputed.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a pass is still owed, including the all-ones start value and
            // the 0x8 set in the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The model id routes to setVoteInfo, so a caller binding by id must pass a VoteInfoModel
        // or the cast throws ClassCastException; an unknown id returns false.
        if (BindingIds.model == variableId) {
            setVoteInfo((com.ralvador.news.model.VoteInfoModel) variable);
        }
        else if (BindingIds.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((com.ralvador.news.viewmodel.TopicNewsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVoteInfo(@Nullable com.ralvador.news.model.VoteInfoModel VoteInfo) {
        this.mVoteInfo = VoteInfo;
        synchronized(this) {
            // Bit 0x1 is the one executeBindings tests, through mask 0x9, before it reapplies text
            // and visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        // Only stores the value: no dirty bit is set, no rebind is requested and executeBindings
        // never reads it; setViewModel below behaves the same way.
        this.mPosition = Position;
    }
    @Override
    public void setViewModel(@Nullable com.ralvador.news.viewmodel.TopicNewsListViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags inside the lock means a setter called during this pass
        // marks new bits for the next rebind instead of having them wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvador.news.model.VoteInfoModel voteInfo = this.mVoteInfo;
        java.lang.String voteInfoInputText = null;
        boolean voteInfoUnfold = false;
        int viewModelTitle1MGridScrollContainerVisible = 0;
        int viewModelTitle1MGridScrollVisible = 0;

        // Mask 0x9 covers the vote-info bit and the full-rebind bit. With a null voteInfo the text
        // stays null and unfold stays false, so the container ends up GONE and the grid frame
        // VISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {



                if (voteInfo != null) {
                    // read voteInfo.inputText
                    voteInfoInputText = voteInfo.getInputText();
                    // read voteInfo.unfold
                    voteInfoUnfold = voteInfo.getUnfold();
                }
        if((dirtyFlags & 0x9L) != 0) {
            if(voteInfoUnfold) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
            }
        }


                // read voteInfo.unfold ? View.VISIBLE : View.GONE
                viewModelTitle1MGridScrollContainerVisible = ((voteInfoUnfold) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read voteInfo.unfold ? View.GONE : View.VISIBLE
                viewModelTitle1MGridScrollVisible = ((voteInfoUnfold) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The container and the grid frame always get opposite visibilities: unfold true gives
        // container VISIBLE and grid GONE, and unfold false gives the reverse.
        if ((dirtyFlags & 0x9L) != 0) {

            this.containerLayout.setVisibility(viewModelTitle1MGridScrollContainerVisible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, voteInfoInputText);
            this.gridFrame.setVisibility(viewModelTitle1MGridScrollVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): voteInfo
        flag 1 (0x2L): position
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): full rebind
        flags 4-7 (0x10L-0x80L): voteInfo.unfold branches
    flag mapping end*/
}
