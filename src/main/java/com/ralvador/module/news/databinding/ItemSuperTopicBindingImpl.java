/*
 * Binds a ConstraintLayout-rooted view tree that has no data variables. The public constructor
 * walks the tree once with mapBindings into a 13-slot array. The private constructor hands twelve
 * of those views to the ItemSuperTopicBinding constructor and keeps slot 0 as the root. After
 * that, the binding only tracks a dirty flag: invalidateAll raises it and executeBindings clears
 * it, so a rebind writes nothing to any view.
 */
package com.ralvador.module.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.module.news.R;

public class ItemSuperTopicBindingImpl extends ItemSuperTopicBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is left for the root, so
        // these twelve ids fill slots 1 through 12, which is why mapBindings is asked for 13
        // slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.live_module, 1);
        sViewsWithIds.put(R.id.danmaku, 2);
        sViewsWithIds.put(R.id.tv_tag, 3);
        sViewsWithIds.put(R.id.mLiveEnterBtn, 4);
        sViewsWithIds.put(R.id.mLiveSoundLayout, 5);
        sViewsWithIds.put(R.id.mLiveSoundBtn, 6);
        sViewsWithIds.put(R.id.match_module, 7);
        sViewsWithIds.put(R.id.mDanmuBtnLayout, 8);
        sViewsWithIds.put(R.id.mDanmuOpenLayout, 9);
        sViewsWithIds.put(R.id.tv1_send, 10);
        sViewsWithIds.put(R.id.mDanmuShowIcon, 11);
        sViewsWithIds.put(R.id.mDanmuCloseLayout, 12);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public ItemSuperTopicBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemSuperTopicBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the class of the view with that id in the layout, or construction
        // throws ClassCastException. The argument order, not the slot number, decides which
        // parameter each view fills; for example, slot 2 is passed first.
        super(bindingComponent, root, 0
            , (com.ralvador.news.view.danmaku.DanmakuView) bindings[2]
            , (com.ralvador.news.view.LiveModuleView2) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (com.ralvador.news.view.MatchModuleView2) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapping, and setRootTag then marks the root with this
        // binding. invalidateAll then queues the first pass.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x1 replaces the all-ones start value from the field initializer. Any nonzero
        // value makes hasPendingBindings return true until executeBindings runs.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
