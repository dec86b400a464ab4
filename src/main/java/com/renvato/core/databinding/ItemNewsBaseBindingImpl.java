/*
 * Turns a NewsGsonModel into a thumbnail, a title with read state, video markers and an included
 * hot-comment section. The constructor maps twelve slots, with the included layout_news_hotcomment
 * binding at slot 7, and then calls invalidateAll. setNews and invalidateAll raise bits in
 * dirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, derives visibility values, writes them to the views and then runs the included binding.
 * The included binding is also kept in step for invalidation, pending checks and the lifecycle
 * owner.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.entity.CommentEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NewsNavigator;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

import java.util.List;

public class ItemNewsBaseBindingImpl extends ItemNewsBaseBinding {

    @Nullable
    private static final IncludedLayouts includes = new IncludedLayouts(12);

    static {
        // Declares that slot 1, the contentLayout, includes layout_news_hotcomment, and that its
        // binding is stored at slot 7.
        includes.setIncludes(1
                ,new String[]{"layout_news_hotcomment"}
                ,new int[]{7}
                ,new int[]{R.layout.layout_news_hotcomment});
    }

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Slots 8 to 11 are found by id. Together with slots 0 to 7, which the constructor also
        // reads, they fill the twelve-slot array passed to mapBindings.
        viewIdMap.put(R.id.view_relativelayout, 8);
        viewIdMap.put(R.id.linear, 9);
        viewIdMap.put(R.id.divider, 10);
        viewIdMap.put(R.id.mBottomLineView, 11);
    }

    @NonNull
    private final RelativeLayout contentLayout;

    @Nullable
    private final LayoutNewsHotcommentBinding hotCommentBinding;

    /**
     * Bit 0x1 means news changed and 0x2 means everything was invalidated. executeBindings also
     * sets bits 0x4 to 0x200 on its local copy to record which branch each derived value took.
     */
    private long dirtyFlags = -1;

    public ItemNewsBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    private ItemNewsBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                ,(android.view.View) bindings[10]
                ,(com.ralvador.ads.sdk.base.AdsRelativeLayout) bindings[0]
                ,(android.widget.LinearLayout) bindings[9]
                ,(android.view.View) bindings[11]
                ,(com.ralvador.news.view.UnifyImageView) bindings[2]
                ,(com.example.base_module.ui.IconFontTextView) bindings[6]
                ,(android.widget.ImageView) bindings[3]
                ,(android.widget.ImageView) bindings[4]
                ,(android.widget.TextView) bindings[5]
                ,(android.widget.RelativeLayout) bindings[8]
        );
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.hotCommentBinding = (LayoutNewsHotcommentBinding) bindings[7];
        setContainedBinding(this.hotCommentBinding);
        this.pictureView.setTag(null);
        this.iconTextView.setTag(null);
        this.videoCoverView.setTag(null);
        this.videoIconView.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone is enough, because executeBindings tests the mask 0x3, so either this bit
            // or the news bit triggers a full refresh. The included binding keeps its own flags,
            // so it is invalidated separately.
            dirtyFlags = 0x2L;
        }
        hotCommentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the included hot-comment binding also counts, because this binding's
        // executeBindings is what runs it.
        if (hotCommentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the news id is accepted; any other id returns false without changing state.
        if (BindingIds.news == variableId) {
            setNews((NewsGsonModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNews(@Nullable NewsGsonModel News) {
        this.news = News;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.news);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so that the included binding observes the same lifecycle as this one.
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
            // Copies and clears the flags in one locked step. A setNews that arrives during the
            // rest of this method therefore raises fresh bits and schedules another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NewsGsonModel news = this.news;
        boolean videoBoolean = false;
        boolean readBoolean = false;
        String newsChnnel = null;
        boolean hasHotComments = false;
        boolean commentsSizeB = false;
        String newsId = null;
        boolean newsIsVideo = false;
        NewsVideoEntity newsVideoInfo = null;
        String newsTitle = null;
        String videoTime = null;
        int hotCommentVisibility = 0;
        int newsIsVideoVisibility = 0;
        List<CommentEntity> newsHotComments = null;
        String newsThumb = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (news != null) {
                    newsVideoInfo = news.getVideo_info();
                    newsHotComments = news.getHot_comments();
                    newsIsVideo = news.is_video();
                    newsId = news.getId();
                    newsTitle = news.getTitle();
                    newsThumb = news.getThumb();
                }
            if((dirtyFlags & 0x3L) != 0) {
                // 0x80 and 0x40 record whether the news is a video. Only 0x40 is read later, to
                // decide whether the channel must be checked.
                if(newsIsVideo) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                if (newsVideoInfo != null) {
                    videoTime = newsVideoInfo.getVideo_time();
                }

                // This only tests that the list exists, so an empty list still sets 0x20. Example:
                // an empty hot_comments list gives size 0, so commentsSizeB stays false and the
                // section is hidden.
                hasHotComments = newsHotComments != null;
                // the title is shown selected once the news has been read
                readBoolean = NewsNavigator.isRead(newsId);
            if((dirtyFlags & 0x3L) != 0) {
                if(hasHotComments) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
                commentsSizeB = (newsHotComments != null ? newsHotComments.size() : 0) > 0;
        }
        if ((dirtyFlags & 0x40L) != 0) {

                if (news != null) {
                    newsChnnel = news.getChannel();
                }

                // Reached only for news that is not a video, so a model counts as video either
                // through is_video or through the channel "video". With news null, newsChnnel
                // stays null and the result is false.
                videoBoolean = ("video".equals(newsChnnel));
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // When the list is null, the 0x20 branch was skipped, and this keeps commentsSizeB
                // false. Likewise, is_video forces videoBoolean true because the channel branch
                // was skipped.
                if (!hasHotComments) {
                    commentsSizeB = false;
                }
                if (newsIsVideo) {
                    videoBoolean = true;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(commentsSizeB) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(videoBoolean) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // 0 is View.VISIBLE. The hot-comment section collapses with GONE, but the video
                // markers use INVISIBLE and so keep their space in the layout. Example: is_video
                // false with channel "video" gives videoBoolean true, so the cover, icon and time
                // all show.
                hotCommentVisibility = (commentsSizeB) ? (0) : (View.GONE);
                newsIsVideoVisibility = (videoBoolean) ? (0) : (View.INVISIBLE);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.hotCommentBinding.getRoot().setVisibility(hotCommentVisibility);
            // The model is handed to the included binding, which applies it when executeBindingsOn
            // runs at the end of this method.
            this.hotCommentBinding.setNewsModel(news);
            this.pictureView.setImageURI(newsThumb);
            TextViewBindingAdapter.setText(this.iconTextView, newsTitle);
            this.iconTextView.setSelected(readBoolean);
            this.videoCoverView.setVisibility(newsIsVideoVisibility);
            this.videoIconView.setVisibility(newsIsVideoVisibility);
            TextViewBindingAdapter.setText(this.textView, videoTime);
            this.textView.setVisibility(newsIsVideoVisibility);
        }
        // Runs outside the 0x3 check so that the included binding also catches up on rebinds it
        // scheduled itself.
        executeBindingsOn(hotCommentBinding);
    }
}
