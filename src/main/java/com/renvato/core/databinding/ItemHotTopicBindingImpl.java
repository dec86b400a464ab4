/*
 * Binds the item_hot_topic layout. mapBindings collects the root and fifteen id-tagged views into
 * a sixteen-slot array, and the private constructor casts each slot to its view type and passes
 * them to the superclass in slot order. The views are a title, a more view, a content layout and
 * four topic rows, each made of a layout, an icon and a text. No variables or expressions are
 * bound, so the dirty flag is only set, tested and cleared under the instance lock.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.renvato.core.R;

/**
 * Implementation of HotTopicBinding for item_hot_topic. Every view is found by id; the layout binds no
 * variables.
 */
public class ItemHotTopicBindingImpl extends HotTopicBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers index the bindings array, and numbering starts at 1 because slot 0 is the
        // root.
        sViewsWithIds.put(R.id.title_tv, 1);
        sViewsWithIds.put(R.id.more_view, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        // Each topic row takes three consecutive slots in the order layout, icon, text, so row 1
        // uses slots 4 to 6 and row 4 uses slots 13 to 15.
        sViewsWithIds.put(R.id.topic_layout1, 4);
        sViewsWithIds.put(R.id.topic_icon1, 5);
        sViewsWithIds.put(R.id.topic_tv1, 6);
        sViewsWithIds.put(R.id.topic_layout2, 7);
        sViewsWithIds.put(R.id.topic_icon2, 8);
        sViewsWithIds.put(R.id.topic_tv2, 9);
        sViewsWithIds.put(R.id.topic_layout3, 10);
        sViewsWithIds.put(R.id.topic_icon3, 11);
        sViewsWithIds.put(R.id.topic_tv3, 12);
        sViewsWithIds.put(R.id.topic_layout4, 13);
        sViewsWithIds.put(R.id.topic_icon4, 14);
        sViewsWithIds.put(R.id.topic_tv4, 15);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means invalidateAll; the layout has no variables.
     */
    private long mDirtyFlags = -1L;

    public ItemHotTopicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root slot plus the 15 ids above, and it must grow with any id added to
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ItemHotTopicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the superclass constructor's parameter order, and a view whose
        // layout type differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.LinearLayout) bindings[3],
                (android.widget.LinearLayout) bindings[4],
                (com.ralvador.news.view.UnifyImageView) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.LinearLayout) bindings[7],
                (com.ralvador.news.view.UnifyImageView) bindings[8],
                (android.widget.TextView) bindings[9],
                (android.widget.LinearLayout) bindings[10],
                (com.ralvador.news.view.UnifyImageView) bindings[11],
                (android.widget.TextView) bindings[12],
                (android.widget.LinearLayout) bindings[13],
                (com.ralvador.news.view.UnifyImageView) bindings[14],
                (android.widget.TextView) bindings[15]);
        // Slot 0 is the root view itself, not a view found by id.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty and asks for its first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, so any earlier flags are replaced by the single full-rebind
            // bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // The -1 from the field initializer also counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables: every id is unknown.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to the superclass registers no observed fields, so no field change can lead
        // to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and cleared in one locked step, so a bit set in between by
            // another thread is not dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the holder sets the views itself.
    }
}
