/*
 * Maps the item_news_topic_tag view tree into an eleven-slot array, keeps a nested binding for the
 * included topic_tag_layout, and pushes fields of a NewsGsonModel into the title, description,
 * thumbnail and video views. setModel and invalidateAll record a dirty bit under the object lock
 * and request a rebind. executeBindings later takes and clears those bits, derives the display
 * values, writes the views and then runs the included binding. The play icons and duration are
 * shown when the model is flagged as video or, failing that, when its channel is "video".
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NewsNavigator;
import com.renvato.core.BindingIds;

/**
 * 新闻话题标签Item的DataBinding
 */
public class ItemNewsTopicTagBindingImpl extends ItemNewsTopicTagBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, includes topic_tag_layout, and that layout's binding is stored at slot
        // 7 of the array mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"topic_tag_layout"}, new int[] {7}, new int[] {com.renvato.core.R.layout.topic_tag_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.renvato.core.R.id.view_relativelayout, 8);
        sViewsWithIds.put(com.renvato.core.R.id.title_layout, 9);
        sViewsWithIds.put(com.renvato.core.R.id.divider, 10);
    }
    @Nullable
    private final com.renvato.core.databinding.TopicTagLayoutBinding mboundView01;

    /**
     * Bit 0x1 means the model changed and bit 0x2 means everything was invalidated;
     * executeBindings tests both with the mask 0x3.
     */
    private long mDirtyFlags = -1L;

    public ItemNewsTopicTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 11 must cover the highest slot read in the private constructor, which is 10,
        // and matches the IncludedLayouts size.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemNewsTopicTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[6]
            , (com.ralvador.news.view.UnifyImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            );
        // The tags used to locate views during mapping are cleared, and setRootTag then associates
        // this binding with the root view.
        this.contentLayout.setTag(null);
        this.mboundView01 = (com.renvato.core.databinding.TopicTagLayoutBinding) bindings[7];
        // The included binding is registered as contained; invalidateAll, hasPendingBindings,
        // setLifecycleOwner and executeBindings below also forward to it directly.
        setContainedBinding(this.mboundView01);
        this.descriptionView.setTag(null);
        this.thumbnailView.setTag(null);
        this.titleView.setTag(null);
        this.playIconView.setTag(null);
        this.secondIconView.setTag(null);
        this.videoTimeView.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings writes every view even if setModel
        // is never called. With a null model the texts become null and the video views invisible.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the initial -1 is replaced and only bit 0x2 remains;
                // that bit alone satisfies the 0x3 checks in executeBindings.
                mDirtyFlags = 0x2L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BindingIds.model == variableId) {
                setModel((com.ralvador.news.model.gson.NewsGsonModel) variable);
            }
            else {
                // Any other variable id is rejected by returning false; a value of the wrong type
                // for the model id fails with ClassCastException.
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable com.ralvador.news.model.gson.NewsGsonModel Model) {
        this.newsModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so there is never a
        // field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a setModel made during binding
            // sets a fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        NewsGsonModel model = this.newsModel;
        java.lang.String modelDescription = null;
        boolean modelIsVideo = false;
        java.lang.String modelVideoInfoVideoTime = null;
        boolean modelRead = false;
        java.lang.String modelTitle = null;
        java.lang.String modelThumb = null;
        boolean showVideoViews = false;
        int videoViewsVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            NewsVideoEntity modelVideoInfo = null;
            java.lang.String modelId = null;
            // A null model leaves every derived value at its default, null strings and false, so
            // NewsNavigator.isRead still receives a null id.
            if (model != null) {
                modelVideoInfo = model.getVideo_info();
                modelDescription = model.getDescription();
                modelIsVideo = model.is_video();
                modelId = model.getId();
                modelTitle = model.getTitle();
                modelThumb = model.getThumb();
            }
            if (modelIsVideo) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
            modelVideoInfoVideoTime = modelVideoInfo != null ? modelVideoInfo.getVideo_time() : null;
            modelRead = NewsNavigator.isRead(modelId);
        }

        // the channel is only checked when the item is not flagged as a video
        if ((dirtyFlags & 0x10L) != 0) {
            // Example: is_video false with channel "video" gives true, while channel "news" or a
            // null model gives false, because equals on the literal accepts null.
            showVideoViews = "video".equals(model != null ? model.getChannel() : null);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // A video flag forces the views visible whatever the channel; for a non-video item
            // showVideoViews keeps the channel result.
            if (modelIsVideo) {
                showVideoViews = true;
            }
            dirtyFlags |= showVideoViews ? 0x8L : 0x4L;
            // 4 = View.INVISIBLE
            videoViewsVisibility = showVideoViews ? 0 : 4;
        }

        // Views are written only when a model change or full invalidation is pending. Both icons
        // and the duration share one visibility value, so they appear or hide together.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionView, modelDescription);
            this.descriptionView.setSelected(modelRead);
            this.thumbnailView.setImageURI(modelThumb);
            TextViewBindingAdapter.setText(this.titleView, modelTitle);
            this.titleView.setSelected(modelRead);
            this.playIconView.setVisibility(videoViewsVisibility);
            this.secondIconView.setVisibility(videoViewsVisibility);
            TextViewBindingAdapter.setText(this.videoTimeView, modelVideoInfoVideoTime);
            this.videoTimeView.setVisibility(videoViewsVisibility);
        }
        // Runs on every pass, even when none of this binding's own bits were set, so pending
        // changes inside the included layout are still applied.
        executeBindingsOn(mboundView01);
    }
}
