/*
 * Concrete binding for the lottery live room page. mapBindings fills a seven-slot array from the
 * id map; slots 1 to 6 go to the superclass in field order, and slot 0, the root LinearLayout,
 * stays here. The dirty flag declared at the bottom starts with every bit set, so a bind is
 * pending from construction, and invalidateAll narrows it to 0x1 before requesting a rebind.
 */
package com.ralvador.match.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ralvador.match.R;

public class LotteryLiveDetailLayoutBindingImpl extends LotteryLiveDetailLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id's number is its slot, and the casts in the private constructor read the same
        // indexes, so both must change together.
        sViewsWithIds.put(R.id.head_view, 1);
        sViewsWithIds.put(R.id.follow_layout, 2);
        sViewsWithIds.put(R.id.follow_text, 3);
        sViewsWithIds.put(R.id.fans_count, 4);
        sViewsWithIds.put(R.id.indicator, 5);
        sViewsWithIds.put(R.id.lottery_live_viewpager, 6);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public LotteryLiveDetailLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the root plus six id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LotteryLiveDetailLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralvador.match.view.LotteryLiveHeadView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.ralvador.match.view.TeamIndicator) bindings[5]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's layout tag once mapping is done; setRootTag then stores this binding
        // on the root so bind on that view returns it.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Non-zero from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view here depends on data, so running the bindings only clears the pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
