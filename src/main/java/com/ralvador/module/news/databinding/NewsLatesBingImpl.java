/*
 * Fills the abstract binding's view fields for news_latest_layout. mapBindings collects views into
 * a seven-slot array, and each slot is then cast to its field. Slot 0 is the root frame, and slots
 * 1 to 6 come from the id table built in the static block. The layout binds no variables, so the
 * dirty flag only records whether a pass is pending, and executeBindings does nothing but clear
 * it.
 */
package com.ralvador.module.news.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.module.news.R;

public class NewsLatesBingImpl extends NewsLatesBing {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. The indices must match the casts in
        // the private constructor: R.id.header_ad goes to slot 3, which becomes headerAd.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_super_topic, 1);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.header_ad, 3);
        sViewsWithIds.put(R.id.latest_news_listdata, 4);
        sViewsWithIds.put(R.id.remind_view, 5);
        sViewsWithIds.put(R.id.mTestBtn, 6);
    }

    public NewsLatesBingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root at index 0 plus the six ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NewsLatesBingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralvador.news.twolevel.AdsTwoLevelHeader) bindings[3]
            , (com.ralvador.news.view.UnifyImageView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.Button) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[0]
            , (com.ralvador.library.ui.view.refresh.SmartRefreshLayout) bindings[2]
            );
        // Clears the root frame's tag. setRootTag then links this binding to the root, and
        // invalidateAll schedules the first pass.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses. Any nonzero value makes
                // hasPendingBindings return true until executeBindings resets it.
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

    /**
     * The initializer sets every bit, and the constructor's invalidateAll then replaces the value
     * with 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
