/*
 * Binds a news model into a hot-comment list row and passes the same model to an included
 * hot-comment binding. setNewsModel sets bit 0x1 and invalidateAll sets 0x2, and each schedules a
 * rebind. executeBindings then takes and clears those bits under the lock, reads the model's
 * title, description, thumb, id and video time, and writes them into the row's views whenever
 * either bit is set. The included binding is invalidated, checked for pending work, given the
 * lifecycle owner and executed together with this one.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NewsNavigator;
import com.ralvador.news.view.UnifyImageView;
import com.example.base_module.ui.IconFontTextView;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ItemNewsHotCommentBindingImpl extends ItemNewsHotCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: 0 is the root, 1 to 6 are tagged views, 7 is the hot-comment layout
        // included inside slot 0, and 8 to 10 are views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"layout_news_hotcomment"},
            new int[] {7},
            new int[] {R.layout.layout_news_hotcomment});
        // These three views have no expressions; they are only passed to the superclass
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_relativelayout, 8);
        sViewsWithIds.put(R.id.title_layout, 9);
        sViewsWithIds.put(R.id.divider, 10);
    }
    @Nullable
    private final LayoutNewsHotcommentBinding hotCommentBinding;

    public ItemNewsHotCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemNewsHotCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[10]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[6]
            , (UnifyImageView) bindings[1]
            , (IconFontTextView) bindings[5]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[8]
            );
        this.commentLayout.setTag(null);
        this.hotCommentBinding = (LayoutNewsHotcommentBinding) bindings[7];
        // Registering the included binding as contained means it is run from executeBindingsOn
        // below, not in a pass of its own.
        setContainedBinding(this.hotCommentBinding);
        this.commentText.setTag(null);
        this.thumbImage.setTag(null);
        this.titleIcon.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.videoTimeText.setTag(null);
        setRootTag(root);
        // Queues a first full bind before any model is set. With a null model the texts are set to
        // null and the two icons and the time text become invisible.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. 0x2 alone still
                // passes the 0x3 test, so the model is read again anyway.
                mDirtyFlags = 0x2L;
        }
        hotCommentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Unapplied changes in the included binding count as pending for this row as well.
        if (hotCommentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.model == variableId) {
            setNewsModel((NewsGsonModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNewsModel(@Nullable NewsGsonModel NewsModel) {
        this.newsModel = NewsModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        hotCommentBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and zeroed under the lock. A model set during this pass raises a
            // new bit and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = null;
        String description = null;
        boolean idSelected = false;
        String videoTime = null;
        boolean isVideo = false;
        boolean showVideoViews = false;
        NewsGsonModel newsModel = this.newsModel;
        boolean isVideoChannel = false;
        NewsVideoEntity videoInfo = null;
        String newsId = null;
        String channel = null;
        String thumb = null;
        int videoViewsVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (newsModel != null) {
                    // read newsModel.title
                    title = newsModel.getTitle();
                    // read newsModel.description
                    description = newsModel.getDescription();
                    // read newsModel.video_info
                    videoInfo = newsModel.getVideo_info();
                    // read newsModel.is_video
                    isVideo = newsModel.is_video();
                    // read newsModel.id
                    newsId = newsModel.getId();
                    // read newsModel.thumb
                    thumb = newsModel.getThumb();
                }

                // Adds 0x20 for a video item and 0x10 otherwise. Only 0x10 is tested below, so the
                // channel is read only for non-video items.
                if ((dirtyFlags & 0x3L) != 0) {
                    if(isVideo) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // videoInfo stays null when the model or its video info is absent, and videoTime
                // then stays null.
                if (videoInfo != null) {
                    // read newsModel.video_info.video_time
                    videoTime = videoInfo.getVideo_time();
                }

                // read NewsNavigator.isValidId(newsModel.id)
                idSelected = NewsNavigator.isValidId(newsId);
        }

        // Example: is_video false with channel "video" makes isVideoChannel true, so the video
        // views show. When is_video is true this block is skipped, which is fine because the next
        // step short-circuits on isVideo.
        if ((dirtyFlags & 0x10L) != 0) {

                if (newsModel != null) {
                    // read newsModel.channel
                    channel = newsModel.getChannel();
                }

                // read "video".equals(newsModel.channel)
                isVideoChannel = "video".equals(channel);
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // read newsModel.is_video ? true : "video".equals(newsModel.channel)
                showVideoViews = (isVideo) ? (true) : (isVideoChannel);
                dirtyFlags |= showVideoViews ? 0x8L : 0x4L;
                // INVISIBLE rather than GONE, so the icons and the time text keep their space
                // whether or not the item counts as video.
                videoViewsVisibility = showVideoViews ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.hotCommentBinding.setNewsModel(newsModel);
            TextViewBindingAdapter.setText(this.commentText, description);
            this.commentText.setSelected(idSelected);
            this.thumbImage.setImageURI(thumb);
            TextViewBindingAdapter.setText(this.titleIcon, title);
            this.titleIcon.setSelected(idSelected);
            this.firstIcon.setVisibility(videoViewsVisibility);
            this.secondIcon.setVisibility(videoViewsVisibility);
            TextViewBindingAdapter.setText(this.videoTimeText, videoTime);
            this.videoTimeText.setVisibility(videoViewsVisibility);
        }
        // Runs outside the dirty check, so the included binding applies its own pending changes
        // even when this row had none.
        executeBindingsOn(hotCommentBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
