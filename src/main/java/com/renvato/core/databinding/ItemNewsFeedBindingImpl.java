/*
 * Fills an item_news_feed row from a NewsGsonModel and passes the same model to the included
 * hot-comment binding. Construction maps eleven view slots, registers the included binding and
 * calls invalidateAll, so the first pass writes everything. setNewsModel and invalidateAll only
 * set bits in mDirtyFlags under the lock and request a rebind, and executeBindings later applies
 * them. Unlike the base row, this pass never reads the hot-comment list and never changes the
 * visibility of the included root. It sets the title, thumbnail, selection state and video badge,
 * then runs the included binding.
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
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NewsNavigator;
import com.renvato.core.R;
import com.renvato.core.BindingIds;

public class ItemNewsFeedBindingImpl extends ItemNewsFeedBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new IncludedLayouts(11);
        // Slot 1 holds the include of layout_news_hotcomment, whose binding goes to slot 7. The
        // views known only by id take slots 8 to 10, and the constructor casts depend on these
        // exact indices.
        sIncludes.setIncludes(1, new String[]{"layout_news_hotcomment"},
                new int[]{7}, new int[]{R.layout.layout_news_hotcomment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_relativelayout, 8);
        sViewsWithIds.put(R.id.linear, 9);
        sViewsWithIds.put(R.id.divider, 10);
    }

    /**
     * 0x1 marks a model change and 0x2 a full invalidate, and 0x3 tests either one. Starting at -1
     * makes every bit dirty before the first invalidateAll.
     */
    private long mDirtyFlags = -1L;

    @Nullable
    private final LayoutNewsHotcommentBinding mboundView1;

    public ItemNewsFeedBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                   @NonNull View root) {
        // mapBindings returns an 11-element array laid out as in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemNewsFeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.view.View) bindings[10],
                (com.ralvador.ads.sdk.base.AdsRelativeLayout) bindings[0],
                (android.widget.LinearLayout) bindings[9],
                (com.ralvador.news.view.UnifyImageView) bindings[2],
                (com.example.base_module.ui.IconFontTextView) bindings[6],
                (android.widget.RelativeLayout) bindings[1], (android.widget.ImageView) bindings[3],
                (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[5],
                (android.widget.RelativeLayout) bindings[8]);
        // Clears each bound view's tag once it has been located.
        this.adLayout.setTag(null);
        this.mboundView1 = (LayoutNewsHotcommentBinding) bindings[7];
        setContainedBinding(this.mboundView1);
        this.thumbImage.setTag(null);
        this.titleText.setTag(null);
        this.contentLayout.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.videoTimeText.setTag(null);
        setRootTag(root);
        // Makes the first pass write every view. With no model, the title and time text are
        // cleared and the badge becomes INVISIBLE.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so an update that arrives
        // mid-pass sets new bits and causes another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewsGsonModel newsModel = this.newsModel;
        boolean newsModelIs_video;
        String newsModelVideo_infoVideo_time;
        boolean newsModelIdSelected;
        String newsModelTitle;
        String newsModelThumb;

        // The model is read only when 0x1 or 0x2 is set. With a null model, every field stays null
        // or false.
        if ((dirtyFlags & 0x3L) != 0) {
            NewsVideoEntity newsModelVideo_info;
            String newsModelId;
            if (newsModel != null) {
                newsModelVideo_info = newsModel.getVideo_info();
                newsModelIs_video = newsModel.is_video();
                newsModelId = newsModel.getId();
                newsModelTitle = newsModel.getTitle();
                newsModelThumb = newsModel.getThumb();
            } else {
                newsModelVideo_info = null;
                newsModelId = null;
                newsModelTitle = null;
                newsModelThumb = null;
                newsModelIs_video = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // 0x20 marks a video item and 0x10 a non-video one. Only 0x10 leads to the channel
                // lookup below.
                if (newsModelIs_video) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            newsModelVideo_infoVideo_time = (newsModelVideo_info != null) ? newsModelVideo_info.getVideo_time() : null;
            // Called even when the id is null, which happens when the model is null.
            newsModelIdSelected = NewsNavigator.isSelected(newsModelId);
        } else {
            newsModelVideo_infoVideo_time = null;
            newsModelThumb = null;
            newsModelTitle = null;
            newsModelIs_video = false;
            newsModelIdSelected = false;
        }
        boolean newsModelChannelEqualsVIDEO;
        // Example: is_video false with channel "video" sets 0x10 and yields true. A null model
        // yields "video".equals(null), which is false.
        if ((dirtyFlags & 0x10L) != 0) {
            newsModelChannelEqualsVIDEO = "video".equals(newsModel != null ? newsModel.getChannel() : null);
        } else {
            newsModelChannelEqualsVIDEO = false;
        }
        long dirtyFlagsBeforeVisibility = dirtyFlags & 0x3L;
        int videoVisibility;
        if (dirtyFlagsBeforeVisibility != 0) {
            // the video badge shows for video items and for items of the video channel
            if (newsModelIs_video) {
                // Example: is_video true sets 0x20, the channel is never read, and the badge still
                // ends up VISIBLE through this assignment.
                newsModelChannelEqualsVIDEO = true;
            }
            if (dirtyFlagsBeforeVisibility != 0) {
                dirtyFlags |= newsModelChannelEqualsVIDEO ? 0x8L : 0x4L;
            }
            // INVISIBLE keeps the badge's space in the layout, so title placement stays the same
            // whether or not the item is a video.
            videoVisibility = newsModelChannelEqualsVIDEO ? View.VISIBLE : View.INVISIBLE;
        } else {
            videoVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Only the model is passed to the included binding; its root visibility is left as the
            // layout defines it.
            this.mboundView1.setNewsModel(newsModel);
            this.thumbImage.setImageURI(newsModelThumb);
            TextViewBindingAdapter.setText(this.titleText, newsModelTitle);
            this.titleText.setSelected(newsModelIdSelected);
            this.firstIcon.setVisibility(videoVisibility);
            this.secondIcon.setVisibility(videoVisibility);
            TextViewBindingAdapter.setText(this.videoTimeText, newsModelVideo_infoVideo_time);
            this.videoTimeText.setVisibility(videoVisibility);
        }
        // Runs on every pass, so work pending in the included binding is flushed even when this
        // row has nothing dirty.
        executeBindingsOn(mboundView1);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding has any bits set or the included binding still has work.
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
    public void setNewsModel(@Nullable NewsGsonModel newsModel) {
        // Stores the model and marks bit 0x1. The views change only when the scheduled
        // executeBindings runs.
        this.newsModel = newsModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.newsModel);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending 0x1, which is harmless because executeBindings
            // tests both bits together.
            mDirtyFlags = 2L;
        }
        // The included binding keeps its own flags, so it must be invalidated on its own.
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding uses the same lifecycle owner.
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the newsModel id and returns false for any other. A value of the wrong type
        // throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BindingIds.newsModel == variableId) {
            setNewsModel((NewsGsonModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so there are no observed fields to react to.
        return false;
    }
}
