/*
 * Shows the user's own vote total for a player, taken from playerScore.vote_info.getMyTotal(), in
 * the row's text view. The rating bar and progress bar are only located by id and are never
 * written here. setPlayerScore and invalidateAll set dirty bits and request a rebind, and
 * executeBindings consumes them under a lock. The layout observes no fields, so only these two
 * calls trigger a rebind.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralvador.news.model.PlayerScoreModel;
import com.ralvador.news.model.VoteInfoModel;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

import per.wsj.library.AndRatingBar;

public class ItemCommentPlayerScoreStarBindingImpl extends ItemCommentPlayerScoreStarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slots 2 and 3 are found by id. Slots 0 and 1 are the root and the vote total text view,
    // which the constructor casts by index.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mAndRatingBar, 2);
    sViewsWithIds.put(R.id.progress_bar, 3);
  }

  // 0x1: player score, 0x2: invalidate all
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayoutCompat mboundView0;

  /**
   * Holds bindings[1], despite the name: the text view that shows the vote total.
   */
  @NonNull
  private final AppCompatTextView mboundView2;

  public ItemCommentPlayerScoreStarBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: root, vote text, rating bar, progress bar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemCommentPlayerScoreStarBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 0 means nothing is observed, so onFieldChange below always returns
    // false.
    super(bindingComponent, root, 0, (AndRatingBar) bindings[2],
        (ProgressBar) bindings[3]);
    this.mboundView0 = (LinearLayoutCompat) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (AppCompatTextView) bindings[1];
    this.mboundView2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assignment sets only the invalidate bit 0x2, which alone passes the 0x3 mask and rewrites
      // the text.
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public void setPlayerScore(@Nullable PlayerScoreModel PlayerScore) {
    this.playerScore = PlayerScore;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies with BindingIds.playerScoreModel, the same id setVariable matches, even though the
    // setter is named setPlayerScore.
    notifyPropertyChanged(BindingIds.playerScoreModel);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any id other than playerScoreModel returns false and leaves the model untouched.
    if (BindingIds.playerScoreModel == variableId) {
      setPlayerScore((PlayerScoreModel)variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so bits set during binding are kept for the next pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String voteInfoMyTotal = null;
    PlayerScoreModel playerScore = this.playerScore;
    VoteInfoModel voteInfo = null;

    if ((dirtyFlags & 0x3L) != 0) {

      // Both the model and its vote_info may be null. Either case leaves voteInfoMyTotal null, and
      // the text view is cleared rather than left showing a stale total.
      if (playerScore != null) {
        voteInfo = playerScore.vote_info;
      }

      if (voteInfo != null) {
        // read playerScore.vote_info.myTotal
        voteInfoMyTotal = voteInfo.getMyTotal();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.mboundView2, voteInfoMyTotal);
    }
  }
}
