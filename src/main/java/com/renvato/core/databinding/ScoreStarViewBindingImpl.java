/*
 * Turns changes to the rating and feed inputs into view updates, using a bit mask in mDirtyFlags
 * to record which inputs changed. setFeed and setRating store the value, set their bit, notify
 * property listeners and request a rebind, and setVariable routes generic variable ids to them.
 * When the base class runs executeBindings, the mask is read and cleared under the object's lock.
 * The feed's player_info name then goes to the text view and its avatar to the image, and the
 * rating goes to the rating bar, each only when its bits are set.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.MicroFeedEntity;
import com.renvato.core.BindingIds;

public class ScoreStarViewBindingImpl extends ScoreStarViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  // bit 0x1: feed, bit 0x2: rating, bit 0x4: rebind everything
  private long mDirtyFlags = -1L;

  public ScoreStarViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the size of the array mapBindings fills; sViewsWithIds is null because all four views
    // are found through their binding tags rather than by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ScoreStarViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 holds the root layout, 1 the image, 2 the name and 3 the rating bar, and each cast
    // must match the view in its slot.
    super(bindingComponent, root, 0
        , (per.wsj.library.AndRatingBar) bindings[3]
        , (com.ralvador.news.view.UnifyImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        );
    // Clears the tags that mapBindings used to find these views.
    this.ratingBar.setTag(null);
    this.image.setTag(null);
    this.name.setTag(null);
    this.layout.setTag(null);
    // Links the root view to this binding so that a later lookup on that view returns this
    // instance.
    setRootTag(root);
    // Makes the first pass fill every view, because the initial mask is replaced with the
    // rebind-all bit.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, because bit 0x4 alone is enough: both update masks, 0x5 and
        // 0x6, include it.
        mDirtyFlags = 4;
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
    // An id that matches neither variable returns false, so the caller learns this layout has no
    // such variable.
    if (BindingIds.feed == variableId) {
      setFeed((com.ralvador.news.model.MicroFeedEntity) variable);
    }
    else if (BindingIds.rating == variableId) {
      setRating((int) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFeed(@Nullable MicroFeedEntity Feed) {
    this.mFeed = Feed;
    synchronized(this) {
      // ORing keeps bits already pending, so a feed and a rating set before the next pass are
      // applied together.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.feed);
    super.requestRebind();
  }

  @Override
  public void setRating(int Rating) {
    this.mRating = Rating;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BindingIds.rating);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The binding was built with zero local observable fields, so no field id is handled and every
    // change is reported as ignored.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the mask inside one lock means a setter that runs after this point
      // sets its bit again, and its change is applied in the next pass rather than lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String feedPlayerInfoAvatar = null;
    com.ralvador.news.model.MicroFeedEntity feed = mFeed;
    int rating = mRating;
    com.ralvador.news.model.VoteInfoModel playerInfo = null;
    java.lang.String feedPlayerInfoName = null;

    if ((dirtyFlags & 0x5L) != 0) {

                // A null feed or null player_info leaves both name and avatar null, and those
                // nulls are still written to the views below.
                if (feed != null) {
                    // read feed.player_info
                    playerInfo = feed.getPlayer_info();
                }

                if (playerInfo != null) {
                    // read feed.player_info.name
                    feedPlayerInfoName = playerInfo.getName();
                    // read feed.player_info.avatar
                    feedPlayerInfoAvatar = playerInfo.getAvatar();
                }
    }
    // Example: after setRating alone the mask is 0x2; 0x2 & 0x6 is nonzero, so the rating bar
    // updates, while 0x2 & 0x5 is 0, so the image and name are left alone.
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, rating);
    }
    // Uses the same mask as the read block above, so the views change only when their values were
    // just recomputed.
    if ((dirtyFlags & 0x5L) != 0) {

        this.image.setImageURI(feedPlayerInfoAvatar);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, feedPlayerInfoName);
    }
  }
}
