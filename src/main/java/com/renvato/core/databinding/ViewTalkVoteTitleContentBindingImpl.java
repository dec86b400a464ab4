/*
 * Binds a VoteInfoModel to the talk vote title block, writing its discussion total and creation
 * time into two text views. The title and content views are located by id, but executeBindings
 * never writes them. setVoteInfo stores the model, raises bit 0x1, notifies listeners and
 * schedules a rebind. executeBindings then clears the bits under the lock and reads the model
 * once, treating a null model as empty text.
 */
package com.renvato.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.VoteInfoModel;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ViewTalkVoteTitleContentBindingImpl extends ViewTalkVoteTitleContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Title and content views carry no binding expressions, so they get fixed slots 3 and 4 by
        // id; slots 0 to 2 are found through tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_view, 3);
        sViewsWithIds.put(R.id.content_view, 4);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;

    public ViewTalkVoteTitleContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4: root, created-at, discussion count, then title and content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewTalkVoteTitleContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Only views found through tags have their tags reset; title and content were found by id.
        this.discussCountView.setTag(null);
        this.createdAtView.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes the 0x3 test, so the first pass writes both text views even
                // with no model set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until a pass clears the flags, and again after each setter call.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Starts true and is switched off only when the id matches no variable of this layout.
        boolean variableSet = true;
        // The variable id is voteInfo, matching the setter setVoteInfo.
        if (BindingIds.voteInfo == variableId) {
            setVoteInfo((VoteInfoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVoteInfo(@Nullable VoteInfoModel VoteInfo) {
        this.mVoteInfo = VoteInfo;
        // OR keeps a pending full-rebind bit instead of overwriting it.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are notified under the voteInfo id, matching setVariable.
        notifyPropertyChanged(BindingIds.voteInfo);
        // The write is deferred to a scheduled pass, so several setter calls before that pass are
        // served by one executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked block lets a concurrent setter's bit survive
        // into the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvador.news.model.VoteInfoModel voteInfo = mVoteInfo;
        java.lang.String voteInfoCreated_at = null;
        java.lang.String voteInfoDiscussTotal = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model both strings stay null, so both text views are emptied rather
                // than showing stale values.
                if (voteInfo != null) {
                    // read voteInfo.created_at
                    voteInfoCreated_at = voteInfo.getCreated_at();
                    // read voteInfo.discussTotal
                    voteInfoDiscussTotal = voteInfo.getDiscussTotal();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The discussion total is already a String on the model, so it goes straight to
            // setText with no formatting.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discussCountView, voteInfoDiscussTotal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createdAtView, voteInfoCreated_at);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): voteInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
