/*
 * Fills the topic title-and-content layout from a news model. The head logo, the head title and
 * its tile row come from the model itself, while the title, description, discussion total and
 * creation time come from its vote info. setNewsGsonModel stores the model, sets a dirty bit and
 * requests a rebind. executeBindings then reads everything in one pass and hides the logo, head
 * title, description or tile row when their data is empty.
 */
package com.renvato.core.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralvador.news.model.VoteInfoModel;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.view.UnifyImageView;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ViewTopicTitleContentBindingImpl extends ViewTopicTitleContentBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Only the left icon has an id without a binding expression. It lands in slot 8, and slots 0
    // to 7 come from layout tags, giving the 9 slots passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.left_icon, 8);
  }

  /**
   * Dirty bits are 0x1 when the model changes and 0x2 for a full rebind; both lead to the same
   * complete update.
   */
  private long mDirtyFlags = -1L;

  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public ViewTopicTitleContentBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ViewTopicTitleContentBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[7]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (UnifyImageView) bindings[2]
        , (ImageView) bindings[8]
        , (LinearLayoutCompat) bindings[1]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        );
    this.discussTotalView.setTag(null);
    this.createdAtView.setTag(null);
    this.descView.setTag(null);
    this.headLogoView.setTag(null);
    this.headLogoTileLayout.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.headTitleView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // Starts with everything dirty so the first pass fills all views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 alone is enough because executeBindings tests the mask 0x3, which covers both
        // bits.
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
    // The model id is the only variable this layout takes; any other id returns false.
    if (BindingIds.model == variableId) {
      setNewsGsonModel((NewsGsonModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setNewsGsonModel(@Nullable NewsGsonModel newsGsonModel) {
    this.mNewsGsonModel = newsGsonModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.model);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so field change callbacks never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are taken and cleared under the same lock the setter uses, so a model set
      // mid-pass keeps its bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    NewsGsonModel newsGsonModel = mNewsGsonModel;
    String newsGsonModelHeadLogo = null;
    String newsGsonModelHeadTitle = null;
    int headLogoTileLayoutVisibility = 0;

    String voteInfoDesc = null;
    String voteInfoDiscussTotal = null;
    int descViewVisibility = 0;
    String voteInfoTitle = null;
    int headLogoViewVisibility = 0;
    String voteInfoCreatedAt = null;
    int headTitleViewVisibility = 0;

    // Example: a model with a head logo, an empty head title, an empty tile and vote info with an
    // empty desc shows the logo. It hides the head title, the tile row and the description, and
    // still sets the title, total and time.
    if ((dirtyFlags & 0x3L) != 0) {
      VoteInfoModel newsGsonModelVoteInfo = null;
      boolean newsGsonModelHeadLogoTileEmpty = false;

      // A null model leaves every string null and the tile flag false, so the tile row stays
      // visible while the logo, head title and description are hidden.
      if (newsGsonModel != null) {
        // read newsGsonModel.voteInfo
        newsGsonModelVoteInfo = newsGsonModel.getVote_info();
        // read newsGsonModel.isHeadLogoTileEmpty
        newsGsonModelHeadLogoTileEmpty = newsGsonModel.isHeadLogoTileEmpty();
        // read newsGsonModel.headLogo
        newsGsonModelHeadLogo = newsGsonModel.getHead_logo();
        // read newsGsonModel.headTitle
        newsGsonModelHeadTitle = newsGsonModel.getHead_title();
      }

      if ((dirtyFlags & 0x3L) != 0) {
        if(newsGsonModelHeadLogoTileEmpty) {
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x40L;
        }
      }

      // Vote info fields stay null when the model has no vote info, which later hides the
      // description because TextUtils.isEmpty treats null as empty.
      if (newsGsonModelVoteInfo != null) {
        // read newsGsonModel.voteInfo.desc
        voteInfoDesc = newsGsonModelVoteInfo.getDesc();
        // read newsGsonModel.voteInfo.title
        voteInfoTitle = newsGsonModelVoteInfo.getTitle();
        // read newsGsonModel.voteInfo.discussTotal
        voteInfoDiscussTotal = newsGsonModelVoteInfo.getDiscussTotal();
        // read newsGsonModel.voteInfo.createdAt
        voteInfoCreatedAt = newsGsonModelVoteInfo.getCreated_at();
      }

      // read newsGsonModel.isHeadLogoTileEmpty() ? 8 : 0
      headLogoTileLayoutVisibility = ((newsGsonModelHeadLogoTileEmpty) ? (8) : (0));
      // read android.text.TextUtils.isEmpty(newsGsonModel.headLogo)
      boolean headLogoEmpty = TextUtils.isEmpty(newsGsonModelHeadLogo);
      // read android.text.TextUtils.isEmpty(newsGsonModel.headTitle)
      boolean headTitleEmpty = TextUtils.isEmpty(newsGsonModelHeadTitle);

      if ((dirtyFlags & 0x3L) != 0) {
        if(headLogoEmpty) {
            dirtyFlags |= 0x200L;
        }
        else {
            dirtyFlags |= 0x100L;
        }
      }
      if ((dirtyFlags & 0x3L) != 0) {
        if(headTitleEmpty) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }

      // read android.text.TextUtils.isEmpty(newsGsonModel.voteInfo.desc)
      boolean descEmpty = TextUtils.isEmpty(voteInfoDesc);
      // read android.text.TextUtils.isEmpty(newsGsonModel.headLogo) ? 8 : 0
      headLogoViewVisibility = ((headLogoEmpty) ? (8) : (0));
      // read android.text.TextUtils.isEmpty(newsGsonModel.headTitle) ? 8 : 0
      headTitleViewVisibility = ((headTitleEmpty) ? (8) : (0));

      if ((dirtyFlags & 0x3L) != 0) {
        if(descEmpty) {
            dirtyFlags |= 0x8L;
        }
        else {
            dirtyFlags |= 0x4L;
        }
      }
      // read android.text.TextUtils.isEmpty(newsGsonModel.voteInfo.desc) ? 8 : 0
      descViewVisibility = ((descEmpty) ? (8) : (0));
    }

    // Title, discussion total and creation time are never hidden here; a null value simply clears
    // their text. The logo view receives the possibly null URL string even when it has just been
    // hidden.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.discussTotalView, voteInfoDiscussTotal);
      TextViewBindingAdapter.setText(this.createdAtView, voteInfoCreatedAt);
      TextViewBindingAdapter.setText(this.descView, voteInfoDesc);
      this.descView.setVisibility(descViewVisibility);
      this.headLogoView.setVisibility(headLogoViewVisibility);
      this.headLogoView.setImageURI(newsGsonModelHeadLogo);
      this.headLogoTileLayout.setVisibility(headLogoTileLayoutVisibility);
      TextViewBindingAdapter.setText(this.headTitleView, newsGsonModelHeadTitle);
      this.headTitleView.setVisibility(headTitleViewVisibility);
      TextViewBindingAdapter.setText(this.titleView, voteInfoTitle);
    }
  }
}
