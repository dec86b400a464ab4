/*
 * Binds one PlayerScoreModel onto a comment row. The player name goes into the rating text view,
 * with a trailing arrow when the model's scheme is non-empty. The description goes into a text
 * view, the team and player pictures into two image views, and the vote info is handed to the
 * included rating layout binding. Setters and invalidation only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under a lock, re-reads the
 * model only when the model bit or the full-invalidate bit is set, and then runs the included
 * binding's pending work on every pass.
 */
package com.renvato.core.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.ralvador.news.model.PlayerScoreModel;
import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ItemCommentPlayerScoreBindingImpl extends ItemCommentPlayerScoreBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * mapBindings fills a 9-slot array. Slot 0 is the root, and it includes
     * view_player_score_rating, whose binding lands in slot 5. Slots 6, 7 and 8 are found by view
     * id. The constructor casts each slot to a fixed type, so moving a view in the layout must be
     * mirrored in these indices.
     */
    static
    {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"view_player_score_rating"}, new int[] {5}, new int[] {R.layout.view_player_score_rating});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mPlayerNameLayout, 6);
        sViewsWithIds.put(R.id.mPlayerLinearLayout, 7);
        sViewsWithIds.put(R.id.mDetailDataView, 8);
    }

    // 0x1: included rating layout, 0x2: player score model, 0x4: invalidate all
    private long mDirtyFlags = -1L;

    /**
     * Holds bindings[3], not bindings[2]: the description text view, which is reachable only
     * through this binding.
     */
    @NonNull
    private final AppCompatTextView mboundView2;

    /**
     * Holds bindings[4], the image view that receives the team picture.
     */
    @NonNull
    private final UnifyImageView mboundView3;
    public ItemCommentPlayerScoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemCommentPlayerScoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // A local field count of 1 reserves field 0 for the included rating binding, which is why
        // onFieldChange only handles case 0.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[8]
                , (LinearLayoutCompat) bindings[7]
                , (LinearLayoutCompat) bindings[6]
                , (AppCompatTextView) bindings[2]
                , (UnifyImageView) bindings[1]
                , (ViewPlayerScoreRatingBinding) bindings[5]
        );
        this.rootLayout.setTag(null);
        this.ratingText.setTag(null);
        this.avatarImage.setTag(null);
        // Registers the included binding as contained in this one, so it is driven by this
        // binding's rebinds.
        setContainedBinding(this.ratingBinding);
        this.mboundView2 = (AppCompatTextView) bindings[3];
        this.mboundView2.setTag(null);
        this.mboundView3 = (UnifyImageView) bindings[4];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Sets the full-invalidate bit, so the first executeBindings writes every view even while
        // the model is still null.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Plain assignment rather than OR: bit 0x4 alone passes the 0x6 mask in
            // executeBindings, so any other pending bits add nothing.
            mDirtyFlags = 4;
        }
        ratingBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Own flags are clear, so pending work can only come from the included rating layout.
        if (ratingBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included ViewPlayerScoreRatingBinding registered in the
                // constructor.
                return onRatingBindingChanged((ViewPlayerScoreRatingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onRatingBindingChanged(ViewPlayerScoreRatingBinding RatingBinding, int fieldId) {
        // Only this field id marks bit 0x1, and returning true reports the change as handled. Any
        // other field id of the included binding is ignored.
        if (fieldId == BindingIds.ratingBinding) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setPlayerScoreModel(@Nullable PlayerScoreModel PlayerScoreModel)
    {
        // The field is written before the dirty bit, so a rebind that sees bit 0x2 also reads the
        // new model.
        this.playerScoreModel = PlayerScoreModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies under the same id that setVariable accepts, so observers of this binding see
        // the model change.
        notifyPropertyChanged(BindingIds.playerScoreModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included rating binding observes with the same lifecycle as
        // this row.
        ratingBinding.setLifecycleOwner(lifecycleOwner);
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the playerScoreModel id is accepted. Any other id returns false, telling the caller
        // the layout has no such variable.
        if (BindingIds.playerScoreModel == variableId) {
            setPlayerScoreModel((PlayerScoreModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A setter called while views are being written sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String playerScoreModelTeamPic = null;
        String mPlayerScoreModelDesc = null;
        String playerScoreModelScheme = null;
        String mPlayerScoreModelPlayerName = null;
        VoteInfoModel mPlayerScoreModelVoteInfo = null;
        PlayerScoreModel playerScoreModel = this.playerScoreModel;
        String playerScoreModelPlayerPic = null;
        boolean playerScoreModelSchemeEmpty = false;
        Drawable ratingTextAndroidDrawableIconPlayerScoreArrowRight = null;

        // 0x6 covers the model bit 0x2 and the full-invalidate bit 0x4. A pass where only 0x1 is
        // set skips these reads and only runs the included binding at the end.
        if ((dirtyFlags & 0x6L) != 0) {

                // With a null model every local stays null, so both texts are cleared, both images
                // get a null URI and the rating layout gets null vote info.
                if (playerScoreModel != null) {
                    playerScoreModelTeamPic = playerScoreModel.team_pic;
                    mPlayerScoreModelDesc = playerScoreModel.desc;
                    playerScoreModelScheme = playerScoreModel.scheme;
                    mPlayerScoreModelPlayerName = playerScoreModel.player_name;
                    mPlayerScoreModelVoteInfo = playerScoreModel.vote_info;
                    playerScoreModelPlayerPic = playerScoreModel.player_pic;
                }

                // TextUtils.isEmpty is true for both null and "", so a null model also counts as
                // having an empty scheme.
                playerScoreModelSchemeEmpty = TextUtils.isEmpty(playerScoreModelScheme);
            if((dirtyFlags & 0x6L) != 0) {
                if(playerScoreModelSchemeEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // Example: scheme "" gives no end drawable. A non-empty scheme loads
                // icon_player_score_arrow_right using the rating text view's context.
                if (playerScoreModelSchemeEmpty) {
                        ratingTextAndroidDrawableIconPlayerScoreArrowRight = null;
                } else {
                        ratingTextAndroidDrawableIconPlayerScoreArrowRight = AppCompatResources.getDrawable(ratingText.getContext(), R.drawable.icon_player_score_arrow_right);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setDrawableEnd(this.ratingText, ratingTextAndroidDrawableIconPlayerScoreArrowRight);
            TextViewBindingAdapter.setText(this.ratingText, mPlayerScoreModelPlayerName);
            TextViewBindingAdapter.setText(this.mboundView2, mPlayerScoreModelDesc);
            this.mboundView3.setImageURI(playerScoreModelTeamPic);
            this.avatarImage.setImageURI(playerScoreModelPlayerPic);
            this.ratingBinding.setVoteInfo(mPlayerScoreModelVoteInfo);
        }
        // Runs on every pass, whatever the flags. It makes the vote info set just above appear in
        // the included layout in the same frame.
        executeBindingsOn(ratingBinding);
    }
}
