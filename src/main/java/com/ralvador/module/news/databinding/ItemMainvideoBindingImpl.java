/*
 * Binds the main video item layout by giving each tagged view a fixed slot in a 25-element array.
 * The constructor has mapBindings fill that array and hands the views to the superclass in the
 * order its constructor expects. The layout has no variables and no observed fields, so
 * setVariable stores nothing and executeBindings only clears the dirty flag. The one other thing
 * executeBindings does is forward to the nested binding behind the view stub, once that binding
 * exists. The flag is read and written only under synchronized(this), so rebind requests from
 * other threads see a consistent value.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemMainvideoBindingImpl extends ItemMainvideoBinding {

    /**
     * No included layouts, so mapBindings resolves only views inside this layout's own tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each entry maps a view id to its slot in the bindings array, and slot 0 is kept for the
        // root. For example, R.id.share maps to 22, so that view lands in bindings[22] and becomes
        // the ImageView argument near the end of the super call. The 24 ids plus the root give the
        // 25 passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ralvador.module.news.R.id.video_cover, 1);
        sViewsWithIds.put(com.ralvador.module.news.R.id.video_player, 2);
        sViewsWithIds.put(com.ralvador.module.news.R.id.pic_ad_layout, 3);
        sViewsWithIds.put(com.ralvador.module.news.R.id.news_detail_edit_comment, 4);
        sViewsWithIds.put(com.ralvador.module.news.R.id.no_wifi_prompt_layout, 5);
        sViewsWithIds.put(com.ralvador.module.news.R.id.line, 6);
        sViewsWithIds.put(com.ralvador.module.news.R.id.video_tag_layout, 7);
        sViewsWithIds.put(com.ralvador.module.news.R.id.icon, 8);
        sViewsWithIds.put(com.ralvador.module.news.R.id.text, 9);
        sViewsWithIds.put(com.ralvador.module.news.R.id.arrow, 10);
        sViewsWithIds.put(com.ralvador.module.news.R.id.linear, 11);
        sViewsWithIds.put(com.ralvador.module.news.R.id.username, 12);
        sViewsWithIds.put(com.ralvador.module.news.R.id.container_pendant, 13);
        sViewsWithIds.put(com.ralvador.module.news.R.id.ad_btn, 14);
        sViewsWithIds.put(com.ralvador.module.news.R.id.content, 15);
        sViewsWithIds.put(com.ralvador.module.news.R.id.user_icon, 16);
        sViewsWithIds.put(com.ralvador.module.news.R.id.follow_icon, 17);
        sViewsWithIds.put(com.ralvador.module.news.R.id.like, 18);
        sViewsWithIds.put(com.ralvador.module.news.R.id.like_count, 19);
        sViewsWithIds.put(com.ralvador.module.news.R.id.comment, 20);
        sViewsWithIds.put(com.ralvador.module.news.R.id.comment_count, 21);
        sViewsWithIds.put(com.ralvador.module.news.R.id.share, 22);
        sViewsWithIds.put(com.ralvador.module.news.R.id.share_count, 23);
        sViewsWithIds.put(com.ralvador.module.news.R.id.not_wifi_prompt_toast, 24);
    }

    public ItemMainvideoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and returns an array of 25 slots, indexed by the
        // table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemMainvideoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass parameter order, not slot order, so bindings[14]
        // comes first and a mismatch fails with ClassCastException. The 0 means no observable
        // fields are tracked. Slot 3 is a ViewStub wrapped in a ViewStubProxy, so the layout it
        // inflates later can still be reached.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[13]
            , (com.ralvador.news.view.EllipsizeTextView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[8]
            , (com.like.LikeButton) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.support.design.widget.NotWifiPromptView) bindings[5]
            , (android.support.design.widget.NotWifiPlayingPromptView) bindings[24]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            , (android.widget.ImageView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[9]
            , (com.ralvador.news.view.UnifyImageView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (com.ralvador.news.view.UnifyImageView) bindings[1]
            , (com.ralvador.news.video.PlayerFrameLayout) bindings[2]
            , (com.ralvador.news.view.TopicTagView) bindings[7]
            );
        // Clears the tag on this view so no mapping marker is left on it after construction.
        this.rootLayout.setTag(null);
        // Registers this binding as the parent of whatever binding the stub produces when it
        // inflates.
        this.stubContainer.setContainingBinding(this);

        // Attaches this binding to the root view so a later bind on the same view can find it.
        setRootTag(root);
        // Sets the dirty flag and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag used, since no variables or fields add more bits.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable  Object variable)  {
            // Accepts every id, including unknown ones, and keeps nothing.
            return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the work starts, so an invalidation arriving during the
            // pass sets them again and schedules another pass.
            mDirtyFlags = 0;
        }
        // getBinding stays null until the stub has inflated, and only then are that binding's
        // pending bindings executed too.
        if (this.stubContainer.getBinding() != null) {
            executeBindingsOn(this.stubContainer.getBinding());
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever asks for a rebind.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
