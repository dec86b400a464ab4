/*
 * Concrete binding for item_main_waterfall_style_dqd_ad. The constructor maps the layout into a
 * seven-slot array, with slot 0 holding the root AdsLinearLayout and slots 1 to 6 the views found
 * by id, and passes the cast views to the base class. With no variables or observed fields,
 * invalidateAll only raises the flag 0x1 and executeBindings only clears it.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.news.view.DQDADWaterfallItemView;
import com.renvato.core.R;

public class ItemMainWaterfallStyleDqdAdBindingImpl extends ItemMainWaterfallStyleDqdAdBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Each slot number is the index the private constructor reads. For example, R.id.mTopicBtn
        // lands in slot 4 and becomes topicButton, cast to AppCompatTextView.
        viewIdMap.put(R.id.container, 1);
        viewIdMap.put(R.id.mPicture, 2);
        viewIdMap.put(R.id.mShadowView, 3);
        viewIdMap.put(R.id.mTopicBtn, 4);
        viewIdMap.put(R.id.mTopicNumView, 5);
        viewIdMap.put(R.id.mTitleView, 6);
    }

    @NonNull
    private final AdsLinearLayout rootLayout;

    private long dirtyFlags = -1;

    public ItemMainWaterfallStyleDqdAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 plus the six ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewIdMap));
    }

    private ItemMainWaterfallStyleDqdAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, so bindings[6] (mTitleView) is
        // passed before bindings[4] and bindings[5].
        super(bindingComponent, root, 0
                ,(DQDADWaterfallItemView) bindings[1]
                ,(com.ralvador.news.view.UnifyImageView) bindings[2]
                ,(android.widget.ImageView) bindings[3]
                ,(android.widget.TextView) bindings[6]
                ,(androidx.appcompat.widget.AppCompatTextView) bindings[4]
                ,(android.widget.TextView) bindings[5]
        );
        this.rootLayout = (AdsLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Placed after all assignments so that the requested rebind sees a fully built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
            this.dirtyFlags = 0;
        }
    }
}
