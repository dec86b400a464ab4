/*
 * Maps the publish row's views into the base binding's fields and otherwise binds nothing. The
 * layout has no expressions, so executeBindings only clears the dirty bits. setModel stores the
 * model without marking anything dirty or scheduling a rebind, so a new model changes no view.
 * Construction and invalidateAll set the dirty bits, and hasPendingBindings reports true only
 * until the next pass clears them.
 */
package com.renvato.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralvador.news.model.gson.NewsGsonModel;
import com.renvato.core.BindingIds;
import com.renvato.core.R;

public class ItemNewsPublishBindingImpl extends ItemNewsPublishBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No includes. There are eleven slots: 0 is the root layout and 1 to 10 are views found by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.edit, 2);
        sViewsWithIds.put(R.id.see_more, 3);
        sViewsWithIds.put(R.id.item_enter_tool_photo, 4);
        sViewsWithIds.put(R.id.item_enter_tool_expression, 5);
        sViewsWithIds.put(R.id.item_enter_tool_video, 6);
        sViewsWithIds.put(R.id.item_enter_tool_link, 7);
        sViewsWithIds.put(R.id.publicsh, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.main_split, 10);
    }

    public ItemNewsPublishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 11 covers indexes 0 to 10 from the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemNewsPublishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order. For example, slot 2, the edit view, is passed
        // first and slot 0, the root, ninth, and each cast must match the view type at that id.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (ImageView) bindings[5]
            , (ImageView) bindings[7]
            , (ImageView) bindings[4]
            , (ImageView) bindings[6]
            , (ImageView) bindings[9]
            , (View) bindings[10]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        // The other ten views are located by id, so only the root's tag is cleared.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings runs.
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
        if (BindingIds.model == variableId) {
            setModel((NewsGsonModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable NewsGsonModel Model) {
        // Only stores the model: no dirty bit is set, no property change is announced and no
        // rebind is requested.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the bits is the whole pass, since no view depends on the model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
