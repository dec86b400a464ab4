/*
 * Maps the fragment_dili_main tree into a 6-slot array with no includes and passes the slots to
 * the abstract parent as typed fields. The layout has no variables and no observed fields, so the
 * only dirty bit is the full-rebind request set by invalidateAll. executeBindings clears it and
 * runs whichever of the two stub bindings has been inflated. Until then, a binding pass does no
 * view work.
 */
package com.ralvador.module.news.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralvador.module.news.R;

public class FragmentDiliMainBindingImpl extends FragmentDiliMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There is no included layout, so no include table is needed.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root FrameLayout, so ids take slots 1 to 5; for example,
        // latest_news_listdata maps to slot 4 and becomes recyclerView.
        sViewsWithIds.put(R.id.vs_update_container, 1);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.header_ad, 3);
        sViewsWithIds.put(R.id.latest_news_listdata, 4);
        sViewsWithIds.put(R.id.vs_empty, 5);
    }

    public FragmentDiliMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 must equal one root slot plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentDiliMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is observed; slots 1 and 5 are ViewStubs and
        // are wrapped in proxies rather than kept as views.
        super(bindingComponent, root, 0
            , (com.ralvador.news.twolevel.AdsTwoLevelHeader) bindings[3]
            , (com.ralvador.news.view.MyRecyclerView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (com.ralvador.library.ui.view.refresh.SmartRefreshLayout) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            );
        // Drops the mapping marker from the root, which is contentFrame.
        this.contentFrame.setTag(null);
        // Links each stub's future binding here so executeBindings can reach it after inflation.
        this.updateStub.setContainingBinding(this);
        this.emptyStub.setContainingBinding(this);
        // Stores this binding on the root so bind on that view returns it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones initial value with the only meaningful bit.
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
        // No observed fields exist, so a change report never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Cleared first so work requested while the stub bindings run is not lost.
            mDirtyFlags = 0;
        }
        // Each stub is bound only after its inflation, when getBinding stops being null.
        if (updateStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(updateStub.getBinding());
        }
        if (emptyStub.getBinding() != null) {
            androidx.databinding.ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
    }
    // bit 0x1: full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
