/*
 * Binds topic_tag_layout. mapBindings gathers the root and thirteen id-tagged views into a
 * fourteen-slot array, which the private constructor casts and passes to the superclass in slot
 * order. The one variable, news, comes in through setVariable or setNews: these store it in the
 * superclass's mNews, set dirty bit 0x1, notify BindingIds.news and request a rebind.
 * invalidateAll sets bit 0x2, and executeBindings only takes and clears the flags under the
 * instance lock, because no view expression reads the news.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

/**
 * Binding of topic_tag_layout, included by the news rows. The news variable is kept for the
 * including row; the views are filled by the holders.
 */
public class TopicTagLayoutBindingImpl extends TopicTagLayoutBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.avatar_image, 2);
        sViewsWithIds.put(R.id.badge_icon, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.cover_image, 5);
        sViewsWithIds.put(R.id.subtitle_text, 6);
        sViewsWithIds.put(R.id.tag_container, 7);
        sViewsWithIds.put(R.id.count_text, 8);
        sViewsWithIds.put(R.id.time_text, 9);
        sViewsWithIds.put(R.id.label_text, 10);
        sViewsWithIds.put(R.id.status_text, 11);
        sViewsWithIds.put(R.id.divider, 12);
        sViewsWithIds.put(R.id.footer_layout, 13);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Bit 0x1 means the news variable changed and 0x2 means invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TopicTagLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root slot plus the 13 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private TopicTagLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order. Slot 12 is cast to a plain View and
        // slot 13 to a RelativeLayout, so the layout must keep those view types or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[1],
                (com.ralvador.news.view.UnifyImageView) bindings[2],
                (android.widget.ImageView) bindings[3],
                (android.widget.TextView) bindings[4],
                (com.ralvador.news.view.UnifyImageView) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.LinearLayout) bindings[7],
                (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[9],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[11],
                (android.view.View) bindings[12],
                (android.widget.RelativeLayout) bindings[13]);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assignment replaces a pending 0x1 with 0x2, while setNews ORs its bit in.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the news id is accepted. A value that is not a NewsGsonModel makes the cast throw,
        // and null is passed on to setNews as it is.
        if (BindingIds.news == variableId) {
            setNews((NewsGsonModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNews(@Nullable NewsGsonModel news) {
        this.mNews = news;
        synchronized (this) {
            // OR keeps any other pending bit: after the constructor's 0x2, setNews leaves 0x3
            // until executeBindings clears it to 0.
            mDirtyFlags |= 0x1L;
        }
        // A null news is stored, notified and rebound the same way as a real one.
        notifyPropertyChanged(BindingIds.news);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so no field change can cause a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are read and reset in one locked step, so a setNews bit from another
            // thread is not lost between the two.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The layout binds no expressions; the holder sets the views itself.
    }
}
