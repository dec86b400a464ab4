/*
 * Binds a single image URL string to the layout's root UnifyImageView. setImageUrl and
 * invalidateAll each set a dirty bit and request a rebind. executeBindings then clears the bits
 * and passes the current URL to setImageURI when either bit was set.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.renvato.core.BindingIds;

public class ItemPlayerScoreEventIconBindingImpl extends ItemPlayerScoreEventIconBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no includes and no id-only views, so mapBindings needs a single slot, for
        // the root.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    private final com.ralvador.news.view.UnifyImageView mboundView0;

    /**
     * 0x1 marks a new URL and 0x2 a full invalidation; the constructor's invalidateAll replaces
     * the initial -1 with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemPlayerScoreEventIconBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemPlayerScoreEventIconBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.ralvador.news.view.UnifyImageView) bindings[0];
        // Clears the tag used to locate the view while mapping; setRootTag then associates this
        // binding with the same root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
            if (BindingIds.imageUrl == variableId) {
                // Only the imageUrl id is accepted. Other ids return false, and a non-String value
                // throws ClassCastException.
                setImageUrl((java.lang.String) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setImageUrl(@Nullable java.lang.String ImageUrl) {
        this.imageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.imageUrl);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = this.imageUrl;

        if ((dirtyFlags & 0x3L) != 0) {
            // Runs on the first pass as well as after each setImageUrl, so a null URL is also
            // passed on to the view.
            this.mboundView0.setImageURI(imageUrl);
        }
    }
}
