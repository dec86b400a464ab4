/*
 * Fills the no-thumbnail row from a news model and passes the same model to an included
 * hot-comment binding. The title text shows the model's title and is selected when
 * NewsNavigator.isValidId accepts the model's id. setNewsModel sets bit 0x1 and invalidateAll sets
 * 0x2, each scheduling a rebind. executeBindings takes and clears the bits under the lock and
 * writes views only when one of them is set. The included binding shares invalidation, pending
 * state, lifecycle owner and execution with this one.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.news.model.gson.NewsGsonModel;
import com.ralvador.news.util.NewsNavigator;
import com.example.base_module.ui.IconFontTextView;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ItemNewsNoThumbBindingImpl extends ItemNewsNoThumbBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the ad-aware root, 1 the tagged title text, 2 the hot-comment layout
        // included inside slot 0, and 3 and 4 views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"layout_news_hotcomment"},
            new int[] {2},
            new int[] {R.layout.layout_news_hotcomment});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }
    @Nullable
    private final LayoutNewsHotcommentBinding hotCommentBinding;

    public ItemNewsNoThumbBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemNewsNoThumbBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            , (AdsRelativeLayout) bindings[0]
            , (IconFontTextView) bindings[1]
            , (LinearLayout) bindings[3]
            );
        this.adsLayout.setTag(null);
        this.hotCommentBinding = (LayoutNewsHotcommentBinding) bindings[2];
        // Makes the included binding report to this one, so it runs from executeBindingsOn instead
        // of in its own pass.
        setContainedBinding(this.hotCommentBinding);
        this.titleText.setTag(null);
        setRootTag(root);
        // Queues a first full bind even without a model, so the title is set to null and the
        // included layout is given null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2. That bit still matches the 0x3 mask, so the
                // model is re-read on the next pass.
                mDirtyFlags = 0x2L;
        }
        hotCommentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (hotCommentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.model == variableId) {
            setNewsModel((NewsGsonModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setNewsModel(@Nullable NewsGsonModel NewsModel) {
        this.mNewsModel = NewsModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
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
            // Snapshot and clear under the lock. A model set during this pass raises a new bit and
            // triggers another pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = null;
        boolean idSelected = false;
        NewsGsonModel newsModel = mNewsModel;
        String newsId = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model, title and id stay null and isValidId is still called with
                // null.
                if (newsModel != null) {
                    // read newsModel.title
                    title = newsModel.getTitle();
                    // read newsModel.id
                    newsId = newsModel.getId();
                }

                // read NewsNavigator.isValidId(newsModel.id)
                idSelected = NewsNavigator.isValidId(newsId);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.hotCommentBinding.setNewsModel(newsModel);
            TextViewBindingAdapter.setText(this.titleText, title);
            this.titleText.setSelected(idSelected);
        }
        // Runs on every pass, even with no dirty bits here, so the included binding's own pending
        // changes are applied.
        executeBindingsOn(hotCommentBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
