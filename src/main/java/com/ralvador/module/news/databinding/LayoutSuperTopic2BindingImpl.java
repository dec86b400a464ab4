/*
 * Concrete binding for layout_super_topic2. The public constructor has mapBindings walk the view
 * tree into 13 slots. The private constructor passes twelve of them to LayoutSuperTopic2Binding in
 * that class's parameter order and keeps slot 0, the ConstraintLayout root. The layout declares no
 * variables, so the dirty flag is the only state: invalidateAll sets it, hasPendingBindings reads
 * it, and executeBindings clears it without touching any view.
 */
package com.ralvador.module.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvador.module.news.R;

public class LayoutSuperTopic2BindingImpl extends LayoutSuperTopic2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers are indexes into the mapBindings result, and slot 0 is reserved for the
        // root, so twelve ids need an array of 13. For example, R.id.danmaku goes to slot 2 and
        // reaches the danmaku parameter through bindings[2].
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

    public LayoutSuperTopic2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LayoutSuperTopic2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (mLiveEnterBtn) is cast to ImageView to match the liveEnterBtn field type. If the
        // view with that id in the layout has another class, this constructor throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.ralvador.news.view.danmaku.DanmakuView) bindings[2]
            , (com.ralvador.news.view.LiveModuleView2) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            , (com.ralvador.news.view.MatchModuleView2) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Starts the binding with a pending pass, so hasPendingBindings returns true until the
        // first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Accepts any variable id and returns true without storing anything, since this layout has
        // no variables to set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flag under the lock is the whole pass, because there are no expressions to
        // evaluate. Afterward hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
