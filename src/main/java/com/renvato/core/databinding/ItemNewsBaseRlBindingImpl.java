/*
 * Fills an item_news_base_rl row from a NewsGsonModel and drives the included hot-comment binding.
 * The public constructor resolves eleven view slots with mapBindings, hands them to the base
 * class, and then calls invalidateAll so that the first pass writes every view. setNewsModel and
 * invalidateAll only set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings later takes a snapshot of those bits, clears them, reads the model once, and
 * writes the title, thumbnail, selection state, video badge and comment-block visibility. The
 * included binding gets the same model and lifecycle owner, and it is executed at the end of every
 * pass.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NewsNavigator;
import com.renvato.core.R;
import com.renvato.core.BindingIds;

import java.util.List;

public class ItemNewsBaseRlBindingImpl extends ItemNewsBaseRlBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 1, contentLayout, holds an include of layout_news_hotcomment whose binding lands in
        // slot 7. The three views known only by id go to slots 8 to 10. These indices must match
        // the casts in the private constructor.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[] {"layout_news_hotcomment"},
                new int[] {7}, new int[] {R.layout.layout_news_hotcomment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_relativelayout, 8);
        sViewsWithIds.put(R.id.linear, 9);
        sViewsWithIds.put(R.id.divider, 10);
    }

    /**
     * Bit 0x1 means the model changed and 0x2 means a full invalidate, and executeBindings tests
     * their union, 0x3. Higher bits are set only on a local copy inside executeBindings. The
     * initial -1 sets every bit, so the binding counts as dirty even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    /**
     * Binding of the included hot-comment layout. This class sets its root visibility, model and
     * lifecycle owner.
     */
    @Nullable
    private final LayoutNewsHotcommentBinding mboundView1;

    public ItemNewsBaseRlBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an 11-element array indexed as laid out in the static
        // block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemNewsBaseRlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[10]
                , (com.ralvador.ads.sdk.base.AdsRelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[9]
                , (com.ralvador.news.view.UnifyImageView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.RelativeLayout) bindings[8]
                );
        // Clears the tag on each bound view once mapBindings has located it.
        this.adLayout.setTag(null);
        this.mboundView1 = (LayoutNewsHotcommentBinding) bindings[7];
        // Registers the included binding as part of this one, so the two are treated as a unit.
        setContainedBinding(this.mboundView1);
        this.thumbImage.setTag(null);
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.videoTimeText.setTag(null);
        setRootTag(root);
        // Forces the first pass to write every view even if no model is set. With a null model,
        // the title and time text are cleared, both icons become INVISIBLE and the comment block
        // becomes GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 2 instead of OR-ing it drops any pending 0x1 bit, which loses nothing
                // because executeBindings treats either bit the same way.
                mDirtyFlags = 2L;
        }
        // The included binding keeps its own dirty flags, so it has to be invalidated separately.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Work is pending if this binding's flags are non-zero or the included binding still
            // has pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the newsModel id is accepted; any other id returns false and leaves the state
        // alone. A value of the wrong type makes the cast throw ClassCastException.
        boolean variableSet = true;
        if (BindingIds.newsModel == variableId) {
            setNewsModel((NewsGsonModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNewsModel(@Nullable NewsGsonModel newsModel) {
        this.newsModel = newsModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of the Bindable property are told first. requestRebind then schedules
        // executeBindings rather than running it here.
        notifyPropertyChanged(BindingIds.newsModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included layout observes with the same owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observable fields are registered and there
        // is never a field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setNewsModel that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewsGsonModel newsModel = this.newsModel;
        java.util.List<CommentEntity> newsModelHot_comments;
        boolean newsModelIs_video;
        String newsModelVideo_infoVideo_time;
        boolean newsModelHot_commentsNotNull;
        boolean newsModelIdSelected;
        String newsModelTitle;
        String newsModelThumb;

        // The model is read only when 0x1 or 0x2 is set. A null model leaves every value null or
        // false.
        if ((dirtyFlags & 0x3L) != 0) {
            NewsVideoEntity newsModelVideo_info;
            String newsModelId;
            if (newsModel != null) {
                newsModelVideo_info = newsModel.getVideo_info();
                newsModelHot_comments = newsModel.getHot_comments();
                newsModelIs_video = newsModel.is_video();
                newsModelId = newsModel.getId();
                newsModelTitle = newsModel.getTitle();
                newsModelThumb = newsModel.getThumb();
            } else {
                newsModelVideo_info = null;
                newsModelHot_comments = null;
                newsModelIs_video = false;
                newsModelId = null;
                newsModelTitle = null;
                newsModelThumb = null;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x80 marks a video item and 0x40 a non-video one. 0x40 later decides whether
                // getChannel is called at all.
                if (newsModelIs_video) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            newsModelVideo_infoVideo_time = (newsModelVideo_info != null) ? newsModelVideo_info.getVideo_time() : null;
            newsModelHot_commentsNotNull = newsModelHot_comments != null;
            // isSelected receives the item's id, which is null when the model is null.
            newsModelIdSelected = NewsNavigator.isSelected(newsModelId);
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x20 marks a non-null comment list and 0x10 a null one.
                if (newsModelHot_commentsNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        } else {
            newsModelVideo_infoVideo_time = null;
            newsModelHot_comments = null;
            newsModelIdSelected = false;
            newsModelTitle = null;
            newsModelHot_commentsNotNull = false;
            newsModelIs_video = false;
            newsModelThumb = null;
        }
        // The comment block needs a non-null list with at least one entry. An empty list gives
        // false, so the block is hidden just as it is for null.
        boolean newsModelHasHotComments = (dirtyFlags & 0x20L) != 0
                && (newsModelHot_comments != null ? newsModelHot_comments.size() : 0) > 0;
        // The channel is compared only for non-video items. For example, is_video false with
        // channel "video" gives true, while a null model gives "video".equals(null), which is
        // false.
        boolean newsModelChannelEqualsVIDEO = (dirtyFlags & 0x40L) != 0
                ? "video".equals(newsModel != null ? newsModel.getChannel() : null) : false;
        long dirtyFlagsBeforeVisibility = dirtyFlags & 0x3L;
        int hotCommentVisibility;
        int videoVisibility;
        // Worked case: is_video true with two hot comments makes the badge icons, the time text
        // and the included root VISIBLE. is_video false, channel "news" and null hot_comments
        // leave the badge INVISIBLE and the comment block GONE.
        if (dirtyFlagsBeforeVisibility != 0) {
            if (!newsModelHot_commentsNotNull) {
                newsModelHasHotComments = false;
            }
            // the video badge shows for video items and for items of the video channel
            if (newsModelIs_video) {
                newsModelChannelEqualsVIDEO = true;
            }
            if (dirtyFlagsBeforeVisibility != 0) {
                dirtyFlags |= newsModelHasHotComments ? 0x200L : 0x100L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= newsModelChannelEqualsVIDEO ? 0x8L : 0x4L;
            }
            // GONE removes the comment block's space from the layout. INVISIBLE keeps the badge's
            // space reserved.
            hotCommentVisibility = newsModelHasHotComments ? View.VISIBLE : View.GONE;
            videoVisibility = newsModelChannelEqualsVIDEO ? View.VISIBLE : View.INVISIBLE;
        } else {
            hotCommentVisibility = 0;
            videoVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The included root is shown or hidden here, and the included binding then receives
            // the same model.
            this.mboundView1.getRoot().setVisibility(hotCommentVisibility);
            this.mboundView1.setNewsModel(newsModel);
            this.thumbImage.setImageURI(newsModelThumb);
            TextViewBindingAdapter.setText(this.titleText, newsModelTitle);
            // The title's selected state follows NewsNavigator.isSelected for this item's id.
            this.titleText.setSelected(newsModelIdSelected);
            this.firstIcon.setVisibility(videoVisibility);
            this.secondIcon.setVisibility(videoVisibility);
            TextViewBindingAdapter.setText(this.videoTimeText, newsModelVideo_infoVideo_time);
            this.videoTimeText.setVisibility(videoVisibility);
        }
        // Runs unconditionally, so changes pending in the included binding are flushed even when
        // this binding had nothing dirty.
        executeBindingsOn(mboundView1);
    }
}
