/*
 * Concrete binding for item_main_waterfall_style. The constructor maps the layout into a
 * twelve-slot array, casts each slot to its view type and hands them to the base class, keeping
 * slot 0 as the root AdsLinearLayout. There are no bindable variables or observed fields, so the
 * dirty-flag cycle only records that a rebind was requested, and executeBindings merely clears it.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.ralvador.ads.sdk.base.AdsLinearLayout;
import com.ralvador.news.view.CommonWaterfallItemView;
import com.renvato.core.R;

public class ItemMainWaterfallStyleBindingImpl extends ItemMainWaterfallStyleBinding {

    @Nullable
    private static final IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Each slot number here is the array index the private constructor reads back. For
        // example, R.id.contourView lands in slot 8, which becomes contourImage. Changing a number
        // without changing the matching cast moves a field onto a different view.
        viewIdMap.put(R.id.container, 1);
        viewIdMap.put(R.id.mPicture, 2);
        viewIdMap.put(R.id.mVideoTimeView, 3);
        viewIdMap.put(R.id.mVideoIcon, 4);
        viewIdMap.put(R.id.mDefaultTitleView, 5);
        viewIdMap.put(R.id.mTitleView, 6);
        viewIdMap.put(R.id.mAuthorIcon, 7);
        viewIdMap.put(R.id.contourView, 8);
        viewIdMap.put(R.id.mCommentNum, 9);
        viewIdMap.put(R.id.mCommentIcon, 10);
        viewIdMap.put(R.id.mAuthorName, 11);
    }

    @NonNull
    private final AdsLinearLayout rootLayout;

    /**
     * Starts as -1, with every bit set, until the constructor's invalidateAll replaces it with the
     * single flag 0x1.
     */
    private long dirtyFlags = -1;

    public ItemMainWaterfallStyleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    private ItemMainWaterfallStyleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order rather than slot order, so
        // bindings[1] comes first and bindings[8] second.
        super(bindingComponent, root, 0
                ,(CommonWaterfallItemView) bindings[1]
                ,(com.ralvador.news.view.UnifyImageView) bindings[8]
                ,(com.ralvador.news.view.UnifyImageView) bindings[7]
                ,(android.widget.TextView) bindings[11]
                ,(com.ralvador.news.view.UnifyImageView) bindings[10]
                ,(android.widget.TextView) bindings[9]
                ,(android.widget.TextView) bindings[5]
                ,(com.ralvador.news.view.UnifyImageView) bindings[2]
                ,(android.widget.TextView) bindings[6]
                ,(android.widget.ImageView) bindings[4]
                ,(android.widget.TextView) bindings[3]
        );
        // Slot 0 is the root view itself, so the layout's root must be an AdsLinearLayout or this
        // cast throws ClassCastException.
        this.rootLayout = (AdsLinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last so that the rebind it requests happens only after every field has been
        // assigned.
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
