/*
 * Connects the player-score header layout to a TimeLineGroupEntity. setTimeLineGroup stores the
 * entity, sets a dirty bit and schedules a rebind. The later executeBindings pass copies the
 * entity's picture, name, score text and colour, vote description, user rating and title into
 * views that the constructor located once through mapBindings. A long of dirty bits, guarded by
 * synchronizing on the binding, is the state shared between the setters and that pass: setters
 * raise bits and the pass reads and clears them.
 */
package com.renvato.core.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.entity.TimeLineGroupEntity;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ViewPlayerScoreHeadBindingImpl extends ViewPlayerScoreHeadBinding  {

    /**
     * No included layouts, so mapBindings fills only this layout's own views and nests no child
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The arrow view carries no binding expression, so it is found by its id and given slot 7;
        // executeBindings never writes to it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.mTitleArrow, 7);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRootLayout;
    @NonNull
    private final com.example.base_module.ui.MatchFontTextView mScoreView;
    @NonNull
    private final android.widget.TextView mVoteNumView;

    public ViewPlayerScoreHeadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 8 slots, indices 0 to 7: slot 0 is the root layout, 5 and 6 the private
        // score and vote views, 7 the arrow, and the rest go to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewPlayerScoreHeadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralvador.news.view.UnifyImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (ImageView) bindings[7]
            , (per.wsj.library.AndRatingBar) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // The tags mapBindings used to find bound views are reset to null, so after construction
        // those tags are free for other code.
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.mRootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mScoreView = (com.example.base_module.ui.MatchFontTextView) bindings[5];
        this.mScoreView.setTag(null);
        this.mVoteNumView = (android.widget.TextView) bindings[6];
        this.mVoteNumView.setTag(null);
        this.ratingBar.setTag(null);
        this.scoreText.setTag(null);
        // Links the root view to this binding, then marks everything dirty so the first pass
        // writes every view even if no entity was ever set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything regardless of which variable changed; plain
                // assignment is enough because 0x2 alone already passes the 0x3 test in
                // executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any remaining bit means a pass is still owed; only executeBindings sets the flags back
        // to zero.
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
        // Only BindingIds.model reaches setTimeLineGroup, and a non-null value of another type
        // fails the cast; any other id returns false so callers can tell this layout does not take
        // it.
        if (BindingIds.model == variableId) {
            setTimeLineGroup((TimeLineGroupEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTimeLineGroup(@Nullable TimeLineGroupEntity TimeLineGroup) {
        this.mTimeLineGroup = TimeLineGroup;
        synchronized(this) {
            // OR keeps a pending full-rebind bit: after the constructor the flags are 0x2, and
            // setting an entity makes them 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Property listeners hear about the change before the rebind is scheduled; requestRebind
        // defers the view writes to a later executeBindings pass.
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given zero local fields, so no observable field is watched and there is
        // nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs during the pass raises a
        // fresh bit and earns another pass, instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TimeLineGroupEntity timeLineGroup = mTimeLineGroup;
        java.lang.String timeLineGroupVoteNumDescStr = null;
        int timeLineGroupAllScoreColor = 0;
        int timeLineGroupUserScored = 0;
        java.lang.String timeLineGroupPlayerPic = null;
        java.lang.String timeLineGroupAllScoreStr = null;
        java.lang.String timeLineGroupTitle = null;
        java.lang.String timeLineGroupPlayerName = null;

        // Both bits bind the same seven values, so either one refreshes all views; for example 0x1
        // & 0x3 and 0x2 & 0x3 are both nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null entity the strings stay null and the ints stay 0, so the text views
                // are emptied, the rating becomes 0 and the score colour becomes 0, which is fully
                // transparent.
                if (timeLineGroup != null) {
                    // read timeLineGroup.voteNumDescStr
                    timeLineGroupVoteNumDescStr = timeLineGroup.getVoteNumDescStr();
                    // read timeLineGroup.allScoreColor
                    timeLineGroupAllScoreColor = timeLineGroup.getAllScoreColor();
                    // read timeLineGroup.user_scored
                    timeLineGroupUserScored = timeLineGroup.getUser_scored();
                    // read timeLineGroup.player_pic
                    timeLineGroupPlayerPic = timeLineGroup.getPlayer_pic();
                    // read timeLineGroup.title
                    timeLineGroupTitle = timeLineGroup.getTitle();
                    // read timeLineGroup.allScoreStr
                    timeLineGroupAllScoreStr = timeLineGroup.getAllScoreStr();
                    // read timeLineGroup.player_name
                    timeLineGroupPlayerName = timeLineGroup.getPlayer_name();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText only replaces text whose content differs, so
            // rebinding unchanged values avoids needless layout work.
            this.avatarImage.setImageURI(timeLineGroupPlayerPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, timeLineGroupPlayerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mScoreView, timeLineGroupAllScoreStr);
            this.mScoreView.setTextColor(timeLineGroupAllScoreColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mVoteNumView, timeLineGroupVoteNumDescStr);
            // The int score is widened to the adapter's float rating; for example 4 becomes 4.0f.
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, timeLineGroupUserScored);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scoreText, timeLineGroupTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): timeLineGroup
        flag 1 (0x2L): null
    flag mapping end*/
}
