/*
 * Binds a VoteInfoModel to the player score rating layout, writing only its title into the title
 * text view. The root view, the relative layout and the rating item are located but never written
 * by binding. setVoteInfo stores the model, raises bit 0x1 and schedules a rebind. executeBindings
 * later snapshots and clears the bits under the binding's lock and, if any bit is set, pushes the
 * title.
 */
package com.renvato.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.VoteInfoModel;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ViewPlayerScoreRatingBindingImpl extends ViewPlayerScoreRatingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The relative layout and the rating item have no binding expressions, so they are found
        // by id in slots 2 and 3; slots 0 and 1 come from view tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.relative, 2);
        sViewsWithIds.put(R.id.rating_item, 3);
    }
    @NonNull
    private final com.ralvador.news.view.PlayerScoreRatingView mRootView;

    public ViewPlayerScoreRatingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots, indices 0 to 3: the root in 0, the title in 1, then the two views found by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewPlayerScoreRatingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralvador.news.view.PlayerScoreRatingItemView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The root is a PlayerScoreRatingView held privately; its tag is cleared along with the
        // title's because both were found through tags.
        this.mRootView = (com.ralvador.news.view.PlayerScoreRatingView) bindings[0];
        this.mRootView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 forces a full rebind on its own, so it replaces any bits already set.
                mDirtyFlags = 0x2L;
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
        // Only the voteInfo id is accepted; any other id returns false and leaves the binding
        // unchanged.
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
        synchronized(this) {
            // OR keeps a full-rebind bit raised by invalidateAll, so setting the model right after
            // construction still refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.voteInfo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen together under the lock, so a setter that runs
            // mid-pass raises a new bit that schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralvador.news.model.VoteInfoModel voteInfo = mVoteInfo;
        java.lang.String voteInfoTitle = null;

        // A null model leaves the title null, which empties the title view instead of keeping the
        // previous text.
        if ((dirtyFlags & 0x3L) != 0) {



                if (voteInfo != null) {
                    // read voteInfo.title
                    voteInfoTitle = voteInfo.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The adapter replaces the text only when its content differs from what is shown.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, voteInfoTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): voteInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
