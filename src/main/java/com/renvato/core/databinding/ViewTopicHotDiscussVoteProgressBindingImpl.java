/*
 * Binds a vote model with two options to a progress-style layout. It shows each option's title
 * and, once the user has voted, each option's stat string, a result icon and a marker on the
 * chosen option. Setters store a value, set a bit in mDirtyFlags and ask for a rebind.
 * executeBindings then takes those flags under the lock and updates only the views the set bits
 * cover. Taps on the two option labels go through numbered callbacks into the view model's vote
 * method, along with the option index and the current item index.
 */
package com.renvato.core.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.model.VoteOptionsModel;
import com.ralvador.news.view.HorizontalProgressBar;
import com.ralvador.news.viewmodel.TopicNewsListViewModel;
import com.example.base_module.ui.MatchFontTextView;
import com.renvato.core.BindingIds;
import com.renvato.core.R;
import com.renvato.core.generated.callback.OnClickListener;

import java.util.List;

public class ViewTopicHotDiscussVoteProgressBindingImpl extends ViewTopicHotDiscussVoteProgressBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that carry an id but no binding expression are found by id and placed in slots 10
        // to 13 of the bindings array. Slots 0 to 9 come from the layout's binding tags, which is
        // why mapBindings is asked for 14 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress_bar, 10);
        sViewsWithIds.put(R.id.center_layout, 11);
        sViewsWithIds.put(R.id.mLeftBottomLayout, 12);
        sViewsWithIds.put(R.id.mRightBottomLayout, 13);
    }
    /**
     * Dirty bits are 0x1 for the vote model, 0x2 for the item index, 0x4 for the view model and
     * 0x8 for a full rebind, all guarded by synchronized(this). The -1 start value is replaced
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView leftVotedIcon;
    @NonNull
    private final ImageView rightVotedIcon;
    // listeners
    @Nullable
    private final View.OnClickListener leftLabelClickListener;
    @Nullable
    private final View.OnClickListener rightLabelClickListener;

    public ViewTopicHotDiscussVoteProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ViewTopicHotDiscussVoteProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[11]
            , (LinearLayoutCompat) bindings[12]
            , (AppCompatTextView) bindings[6]
            , (MatchFontTextView) bindings[4]
            , (TextView) bindings[1]
            , (ImageView) bindings[3]
            , (LinearLayoutCompat) bindings[13]
            , (AppCompatTextView) bindings[9]
            , (MatchFontTextView) bindings[5]
            , (TextView) bindings[2]
            , (HorizontalProgressBar) bindings[10]
            );
        this.leftValueView.setTag(null);
        this.leftNameView.setTag(null);
        this.leftLabel.setTag(null);
        this.icon.setTag(null);
        this.rightValueView.setTag(null);
        this.rightNameView.setTag(null);
        this.rightLabel.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.leftVotedIcon = (ImageView) bindings[7];
        this.leftVotedIcon.setTag(null);
        this.rightVotedIcon = (ImageView) bindings[8];
        this.rightVotedIcon.setTag(null);
        setRootTag(root);
        // listeners
        leftLabelClickListener = new OnClickListener(this, 1);
        rightLabelClickListener = new OnClickListener(this, 2);
        // Marks everything dirty so the first binding pass sets all text and visibility and
        // attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the item index or view model bits, even
            // though those bits drive no view update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for variable ids this layout does not declare, so a caller can tell the
        // value was ignored; the model id maps to the vote model.
        boolean variableSet = true;
        if (BindingIds.model == variableId) {
            setVoteInfo((VoteInfoModel) variable);
        }
        else if (BindingIds.itemIndex == variableId) {
            setItemIndex((Integer) variable);
        }
        else if (BindingIds.viewModel == variableId) {
            setViewModel((TopicNewsListViewModel) variable);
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
            // Bit 0x1 makes the next pass refresh every option text, visibility and icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }
    @Override
    public void setItemIndex(@Nullable Integer ItemIndex) {
        this.mItemIndex = ItemIndex;
        synchronized(this) {
            // Bit 0x2 schedules a rebind but changes no view, because the item index is only read
            // when a label is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.itemIndex);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable TopicNewsListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Like the item index, the view model is read at tap time, so bit 0x4 updates no view.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count passed to the super constructor
        // is 0), so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags together under the lock means a setter that runs
            // during this pass leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        VoteInfoModel voteInfo = mVoteInfo;
        String leftTitle = null;
        String leftStatStr = null;
        String rightTitle = null;
        String rightStatStr = null;
        Drawable iconDrawable = null;
        int leftVotedVisibility = 0;
        int statVisibility = 0;
        int labelVisibility = 0;
        int rightVotedVisibility = 0;

        if ((dirtyFlags & 0x9L) != 0) {
            List<VoteOptionsModel> voteInfoOptions = null;
            Boolean voteInfoIsVote = null;
            if (voteInfo != null) {
                voteInfoOptions = voteInfo.getOptions();
                voteInfoIsVote = voteInfo.is_vote();
            }
            VoteOptionsModel leftOption = null;
            VoteOptionsModel rightOption = null;
            // Option 0 is the left side and option 1 the right. The list must hold at least two
            // entries, since get(1) throws on a shorter one.
            if (voteInfoOptions != null) {
                leftOption = voteInfoOptions.get(0);
                rightOption = voteInfoOptions.get(1);
            }
            // safeUnbox turns a null is_vote, or a null vote model, into false, so a missing model
            // renders as not voted.
            boolean isVoted = ViewDataBinding.safeUnbox(voteInfoIsVote);
            if ((dirtyFlags & 0x9L) != 0) {
                if (isVoted) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x1000L;
                }
            }

            boolean leftOptionVoted = false;
            if (leftOption != null) {
                leftTitle = leftOption.getTitle();
                leftOptionVoted = leftOption.getVoted();
                leftStatStr = leftOption.getStatStr();
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= leftOptionVoted ? 0x800L : 0x400L;
            }

            boolean rightOptionVoted = false;
            if (rightOption != null) {
                rightTitle = rightOption.getTitle();
                rightStatStr = rightOption.getStatStr();
                rightOptionVoted = rightOption.getVoted();
            }
            if ((dirtyFlags & 0x9L) != 0) {
                dirtyFlags |= rightOptionVoted ? 0x80L : 0x40L;
            }

            // once voted, the option labels hide and the stats show
            labelVisibility = isVoted ? 8 : 0;
            iconDrawable = AppCompatResources.getDrawable(this.icon.getContext(),
                    isVoted ? R.drawable.icon_topic_discuss_pk_result : R.drawable.icon_topic_discuss_pk);
            // Example: voted, with the left option chosen, gives labels GONE (8), stat strings
            // VISIBLE (0), the result icon, the left marker visible and the right marker gone.
            leftVotedVisibility = leftOptionVoted ? 0 : 8;
            statVisibility = isVoted ? 0 : 8;
            rightVotedVisibility = rightOptionVoted ? 0 : 8;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Each option's title goes to both its value view and its label, and its stat string
            // goes to its name view. The label and the name view swap visibility with the vote
            // state.
            TextViewBindingAdapter.setText(this.leftValueView, leftTitle);
            TextViewBindingAdapter.setText(this.leftNameView, leftStatStr);
            this.leftNameView.setVisibility(statVisibility);
            TextViewBindingAdapter.setText(this.leftLabel, leftTitle);
            this.leftLabel.setVisibility(labelVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
            TextViewBindingAdapter.setText(this.rightValueView, rightTitle);
            TextViewBindingAdapter.setText(this.rightNameView, rightStatStr);
            this.rightNameView.setVisibility(statVisibility);
            TextViewBindingAdapter.setText(this.rightLabel, rightTitle);
            this.rightLabel.setVisibility(labelVisibility);
            this.leftVotedIcon.setVisibility(leftVotedVisibility);
            this.rightVotedIcon.setVisibility(rightVotedVisibility);
        }
        // Listeners are attached only on a full rebind, since they are fixed objects created in
        // the constructor that read their data when clicked.
        if ((dirtyFlags & 0x8L) != 0) {
            this.leftLabel.setOnClickListener(leftLabelClickListener);
            this.rightLabel.setOnClickListener(rightLabelClickListener);
        }
    }

    // source 1 is the left label (option 0), source 2 the right label (option 1)
    @Override
    public final void _internalCallbackOnClick(int sourceId , View view) {
        // Fields are read at tap time, so a tap uses the latest vote model and index. With no view
        // model set the tap does nothing, and a null vote model or index is passed through as is.
        if (sourceId == 1) {
            // localize variables for thread safety
            VoteInfoModel voteInfo = mVoteInfo;
            Integer itemIndex = mItemIndex;
            TopicNewsListViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.vote(voteInfo, 0, itemIndex);
            }
        }
        else if (sourceId == 2) {
            // localize variables for thread safety
            VoteInfoModel voteInfo = mVoteInfo;
            Integer itemIndex = mItemIndex;
            TopicNewsListViewModel viewModel = mViewModel;
            if (viewModel != null) {
                viewModel.vote(voteInfo, 1, itemIndex);
            }
        }
    }
}
