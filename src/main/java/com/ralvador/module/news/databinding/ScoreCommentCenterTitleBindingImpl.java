/*
 * Renders a PlayerScoreMatchModel as two team logos on either side of a score text. The model
 * arrives through setPlayerScoreMatch, or setVariable with BR.model, which stores it, sets dirty
 * bit 0x1 and requests a rebind. executeBindings then takes and clears the flags under the lock.
 * When 0x1 or the invalidate bit 0x2 is set, it reads team_A, team_B, their logo fields and
 * getScore() and pushes them to the views. sViewsWithIds is null, so mapBindings receives no id
 * table, and the constructor casts slots 0 to 3.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.module.news.BR;
import com.ralvador.news.model.PlayerScoreMatchModel;

public class ScoreCommentCenterTitleBindingImpl extends ScoreCommentCenterTitleBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;
    @NonNull
    private final com.ralvador.news.view.UnifyImageView teamALogoImage;
    @NonNull
    private final android.widget.TextView scoreText;
    @NonNull
    private final com.ralvador.news.view.UnifyImageView teamBLogoImage;

    public ScoreCommentCenterTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root 0, team A logo 1, score text 2, team B logo 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ScoreCommentCenterTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag on each of the four views before setRootTag links this binding to the
        // root and invalidateAll queues the first pass.
        this.rootLayout.setTag(null);
        this.teamALogoImage = (com.ralvador.news.view.UnifyImageView) bindings[1];
        this.teamALogoImage.setTag(null);
        this.scoreText = (android.widget.TextView) bindings[2];
        this.scoreText.setTag(null);
        this.teamBLogoImage = (com.ralvador.news.view.UnifyImageView) bindings[3];
        this.teamBLogoImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 guarantees the first pass passes the 0x3 check even before any model is set.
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
        // Only BR.model is recognised. Any other id returns false, and an object of another type
        // fails the cast.
        if (BR.model == variableId) {
            setPlayerScoreMatch((com.ralvador.news.model.PlayerScoreMatchModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerScoreMatch(@Nullable com.ralvador.news.model.PlayerScoreMatchModel PlayerScoreMatch) {
        this.mPlayerScoreMatch = PlayerScoreMatch;
        synchronized(this) {
            // OR-ing preserves a still-pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and zeroing under the lock lets a setter call during this pass schedule a
        // new pass rather than being cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String teamALogo = null;
        PlayerScoreMatchModel teamA = null;
        PlayerScoreMatchModel playerScoreMatch = mPlayerScoreMatch;
        PlayerScoreMatchModel teamB = null;
        String score = null;
        String teamBLogo = null;

        // Each level is null-checked. A null model leaves both logos and the score null. A model
        // whose team_B is null but team_A is set fills only the left logo.
        if ((dirtyFlags & 0x3L) != 0) {
            if (playerScoreMatch != null) {
                teamB = playerScoreMatch.team_B;
                teamA = playerScoreMatch.team_A;
                score = playerScoreMatch.getScore();
            }
            if (teamB != null) {
                teamBLogo = teamB.logo;
            }
            if (teamA != null) {
                teamALogo = teamA.logo;
            }
        }
        // All three views are written together, so a pass with neither 0x1 nor 0x2 set changes
        // nothing on screen.
        if ((dirtyFlags & 0x3L) != 0) {
            this.teamALogoImage.setImageURI(teamALogo);
            this.scoreText.setText(score);
            this.teamBLogoImage.setImageURI(teamBLogo);
        }
    }

    /**
     * The initializer sets all bits, and the constructor's invalidateAll then sets the value to
     * 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
