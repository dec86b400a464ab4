/*
 * Concrete binding for fragment_thread_comment. The constructor collects the root and the six
 * id-bearing views in one mapBindings pass, hands the views to the base class, then marks the
 * binding dirty. No expressions are bound, so executeBindings only clears the dirty flags and
 * onFieldChange reports no change. The one variable, viewModel, is stored but updates no view.
 * Every read and write of mDirtyFlags shown here happens inside synchronized(this).
 */
package com.ralvador.group.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvador.group.BR;
import com.ralvador.group.R;
import com.ralvador.group.viewmodel.ThreadCommentDetailViewModel;
import com.ralvador.library.ui.view.SimpleBackRightTitleView;

public class FragmentThreadCommentBindingImpl extends FragmentThreadCommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so these slots
        // start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_layout, 1);
        sViewsWithIds.put(R.id.simple_title_view, 2);
        sViewsWithIds.put(R.id.view_relativelayout, 3);
        sViewsWithIds.put(R.id.news_detail_edit_comment, 4);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
        sViewsWithIds.put(R.id.list, 6);
    }
    @NonNull
    private final RelativeLayout rootLayout;

    public FragmentThreadCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root at index 0 plus the six views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentThreadCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes must match sViewsWithIds; for example, bindings[6] is R.id.list and is passed as
        // the RecyclerView. A local field count of 0 means no observable is tracked.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (RecyclerView) bindings[6]
            , (TextView) bindings[4]
            , (SimpleBackRightTitleView) bindings[2]
            , (SwipeRefreshLayout) bindings[5]
            , (RelativeLayout) bindings[3]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag on the root once mapping is done. setRootTag then records this
        // binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets the flags to 0.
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
        // Any other id returns false, which tells the caller the variable does not belong to this
        // layout.
        if (BR.viewModel == variableId) {
            setViewModel((ThreadCommentDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ThreadCommentDetailViewModel ViewModel) {
        // Stores the model without setting a dirty flag or requesting a rebind.
        this.viewModel = ViewModel;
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
